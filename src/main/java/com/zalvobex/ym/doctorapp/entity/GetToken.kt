package com.zalvobex.ym.doctorapp.entity

/**
 * The reply of validate-message: the token that later requests send as Staff-Token.
 */
data class GetToken(val token: String)
