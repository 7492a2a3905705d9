// Stand-in for Firebase's Firebase entry point: only the receiver of the `analytics` extension (see README).
package com.google.firebase.ktx

object Firebase
