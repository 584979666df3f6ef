package com.zalvobex.ym.doctorapp.entity

import java.io.Serializable

/**
 * Serializable lets this be passed whole between components.
 */
data class LoginBean(
        var user: User,
        var token: String) : Serializable
