package com.evlato.gt.Fragments.Origin

/**
 * File-private, so no other file can refer to these keys.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
