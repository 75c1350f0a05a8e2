package com.evlato.gt.Fragments.Common

/**
 * Both keys are private to this file, so nothing outside it can read them.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
