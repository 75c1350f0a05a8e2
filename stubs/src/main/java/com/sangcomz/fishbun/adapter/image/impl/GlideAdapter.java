// Stand-in for the unserved FishBun library: the Glide thumbnail loader, kept only as a choice,
// since the stand-in picker uses the system's own image chooser.
package com.sangcomz.fishbun.adapter.image.impl;

import com.sangcomz.fishbun.adapter.image.ImageAdapter;

public class GlideAdapter implements ImageAdapter {
}
