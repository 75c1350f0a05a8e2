/*
 * JNI stand-in for the app's native library "constent-lib" (loaded by
 * com.evlato.gt.Activities.MainActivity), which is not in the repository. The real library
 * hands the union-vehicle login a token it hides; that value is not recreated here. This
 * stand-in only lets MainActivity load, and returns no token (null), so Retrofit sends the
 * union login without its "token" header and the backend stand-in checks the vehicle and
 * password alone.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_evlato_gt_Activities_MainActivity_getUnionToken(JNIEnv *env, jobject activity) {
    (void) env;
    (void) activity;
    return NULL;
}
