/*
 * Builds a JWTProfile from UserCredentials, turning the nonce into text with toString.
 */
@file:JvmName("JWTProfileKt")

package io.cex.cex.models

fun UserCredentials.createJWTProfile() = JWTProfile(key = key, tnonce = nonce.toString(), signature = signature)
