/*
 * Declares an empty remote data source class with no members.
 */
package com.zalvobex.ym.doctorapp.remote

class BaseRemoteDataSource() {
}
