/*
 * Holds an origin name, its count, and a color (default -1) that equals and copy ignore.
 */
package com.evlato.gt.Fragments.Origin

data class OriginModal(
    val  originName:String,
    var originVlaue:Int
){
    constructor(OrigName:String,valuedata:Int,color:Int):this(OrigName,valuedata)
    {
        this.color=color
    }
    public var color:Int=-1


}
