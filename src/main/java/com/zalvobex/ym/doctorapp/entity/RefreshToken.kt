/*
 * Carries one token string; data-class equality and hashing compare only that token.
 */
package com.zalvobex.ym.doctorapp.entity

data class RefreshToken(val token: String)
