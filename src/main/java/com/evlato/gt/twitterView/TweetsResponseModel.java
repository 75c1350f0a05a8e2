/*
 * Carries one tweet's fields as read-only strings. There is no constructor or setter here, so the
 * values can only arrive by reflection, such as from a JSON mapper, and any value that is absent
 * stays null.
 */
package com.evlato.gt.twitterView;

/** One tweet of the getTweets answer. */
public class TweetsResponseModel {

    private String name;
    private String screenName;
    private String tweet;
    private String date;
    private String dpUrl;
    private String tweetUrl;

    public String getName() {
        return name;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getTweet() {
        return tweet;
    }

    public String getDate() {
        return date;
    }

    public String getDpUrl() {
        return dpUrl;
    }

    public String getTweetUrl() {
        return tweetUrl;
    }
}
