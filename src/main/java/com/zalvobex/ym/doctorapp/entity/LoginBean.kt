package com.zalvobex.ym.doctorapp.entity

import java.io.Serializable

/**
 * Serializable lets this be passed whole between components. User must serialize too for that to
 * succeed.
 */
data class LoginBean(
        var user: User,
        var token: String) : Serializable
