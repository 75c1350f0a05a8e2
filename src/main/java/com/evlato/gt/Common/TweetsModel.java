/*
 * Read-only holder of one tweet: the poster's profile name, username, tweet text and image URL; no
 * setter or constructor fills them here.
 */
package com.evlato.gt.Common;

/** One tweet of the dashboard's tweet card. */
public class TweetsModel {

    private String profile_name;
    private String username;
    private String tweet;
    private String image_url;

    public String getProfile_name() {
        return profile_name;
    }

    public String getUsername() {
        return username;
    }

    public String getTweet() {
        return tweet;
    }

    public String getImage_url() {
        return image_url;
    }
}
