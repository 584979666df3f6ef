// Stand-in for the Umeng share SDK (com.umeng.socialize): progress of a share.
package com.umeng.socialize

interface UMShareListener
