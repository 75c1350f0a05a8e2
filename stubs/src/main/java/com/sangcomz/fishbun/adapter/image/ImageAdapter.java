// Stand-in for the unserved FishBun library: the thumbnail loader type the picker is given.
package com.sangcomz.fishbun.adapter.image;

public interface ImageAdapter {
}
