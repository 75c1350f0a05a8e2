/*
 * Pairs a list position with a Cards value, both package-private.
 */
package com.evlato.gt.Vo.tcom.events;

import com.evlato.gt.Vo.tcom.Cards;

public class CardEvent {
    int pos;
    Cards cards;
}
