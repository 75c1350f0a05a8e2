package com.evlato.gt.Vo;

/** A city of the state charts' city lists. */
public class CityList {
}
