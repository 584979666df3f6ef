/*
 * Empty class with no fields or methods.
 */
package com.zalvobex.ym.doctorapp;

public class DataBindingInfo {
}
