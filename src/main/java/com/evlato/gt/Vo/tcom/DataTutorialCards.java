/*
 * Builds a list of TutorialCards, each with text, icon and click flags, colour strings, an int
 * start and end, and a url. Table is null until init or clear runs, and every builder call returns
 * this so calls can be chained.
 */
package com.evlato.gt.Vo.tcom;

import java.io.Serializable;
import java.util.ArrayList;

public class DataTutorialCards implements Serializable {
    public ArrayList<DataTutorialCards.TutorialCards> Table;

    /**
     * Replaces Table with a new empty list; it must run before add, since add on a null Table
     * throws NullPointerException.
     */
    public DataTutorialCards init(){
        Table = new ArrayList<>();
        return this;
    }

    /**
     * Works just like init, swapping in a new list rather than emptying the old one, so an earlier
     * reference to Table keeps its cards.
     */
    public DataTutorialCards clear(){
        Table=new ArrayList<>();
        return this;
    }
    /**
     * Appends one card and returns this, so init().add(...).add(...) leaves two cards; start and
     * end are stored unchecked.
     */
    public DataTutorialCards add(String text, boolean iconVisible, boolean onclick, String backgroundColor, String textcolor, String highlitedcolr, int start, int end, String url){
        Table.add(new TutorialCards(text,iconVisible,onclick,backgroundColor,textcolor,highlitedcolr,start,end,url));
        return this;
    }



    public class TutorialCards implements Serializable {
        public String text;
        public boolean iconVisible;
        public boolean onclick;
        public String BackgroundColor;
        public String Textcolor;
        public String HighlightedColor;
        public int start;
        public int end;
        public String url;
        public TutorialCards(String text, boolean iconVisible, boolean onclick, String backgroundColor, String textcolor, String highlitedcolr, int start, int end, String url) {
            this.text = text;
            this.iconVisible = iconVisible;
            this.onclick = onclick;
            this.BackgroundColor = backgroundColor;
            this.Textcolor = textcolor;
            this.HighlightedColor = highlitedcolr;
            this.start = start;
            this.end = end;
            this.url = url;
        }
    }
}
