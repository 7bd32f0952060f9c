/*
 * Stand-in for the native game engine (lib<application_name>.so), which can't be had here.
 * It implements every native method the Java side declares and logs each call, with its
 * arguments, through android.util.Log under the tag "Engine". Its own behaviour is plain:
 * nativeInit fails for a width or height not above 0, the engine allows landscape only, and
 * nativeUpdate returns false once the Back key's release has arrived.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define KEYCODE_BACK 4
#define ORIENTATIONS_LANDSCAPE 5

static int back_released = 0;

static void engine_log(JNIEnv *env, const char *format, ...)
{
	char line[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "Engine");
	jstring text = (*env)->NewStringUTF(env, line);
	(*env)->CallStaticIntMethod(env, log, info, tag, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

static void engine_log_string(JNIEnv *env, const char *name, jstring value)
{
	const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
	engine_log(env, "%s %s", name, chars ? chars : "null");
	if (chars)
		(*env)->ReleaseStringUTFChars(env, value, chars);
}

static jboolean engine_init(JNIEnv *env, jint width, jint height, jstring filesDir)
{
	const char *path = (*env)->GetStringUTFChars(env, filesDir, NULL);
	engine_log(env, "nativeInit %d %d %s", width, height, path);
	(*env)->ReleaseStringUTFChars(env, filesDir, path);
	back_released = 0;
	return width > 0 && height > 0;
}

static void engine_key(JNIEnv *env, jint keyCode, jint action, jint unicodeChar)
{
	engine_log(env, "nativeKeyInput %d %d %d", keyCode, action, unicodeChar);
	if (keyCode == KEYCODE_BACK && action == 0)
		back_released = 1;
}

/* The same engine entry points for both renderers. */
#define RENDERER(CLASS) \
JNIEXPORT jboolean JNICALL Java_com_cydevan_fusion_##CLASS##_nativeInit(JNIEnv *env, jobject self, jint w, jint h, jstring dir) \
{ return engine_init(env, w, h, dir); } \
JNIEXPORT jboolean JNICALL Java_com_cydevan_fusion_##CLASS##_nativeResize(JNIEnv *env, jobject self, jint w, jint h) \
{ engine_log(env, "nativeResize %d %d", w, h); return JNI_TRUE; } \
JNIEXPORT jboolean JNICALL Java_com_cydevan_fusion_##CLASS##_nativeUpdate(JNIEnv *env, jobject self) \
{ engine_log(env, "nativeUpdate"); return !back_released; } \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##CLASS##_nativeDeinit(JNIEnv *env, jobject self) \
{ engine_log(env, "nativeDeinit"); } \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##CLASS##_nativeInput(JNIEnv *env, jobject self, jint event, jfloat x, jfloat y, jint index) \
{ engine_log(env, "nativeInput %d %.1f %.1f %d", event, x, y, index); } \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##CLASS##_nativeKeyInput(JNIEnv *env, jobject self, jint key, jint event, jint unicodeChar) \
{ engine_key(env, key, event, unicodeChar); } \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##CLASS##_nativeLoadFromUrl(JNIEnv *env, jobject self, jstring url) \
{ engine_log_string(env, "nativeLoadFromUrl", url); } \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##CLASS##_nativePause(JNIEnv *env, jobject self) \
{ engine_log(env, "nativePause"); } \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##CLASS##_nativeResume(JNIEnv *env, jobject self) \
{ engine_log(env, "nativeResume"); } \
JNIEXPORT jint JNICALL Java_com_cydevan_fusion_##CLASS##_nativeGetPossibleOrientations(JNIEnv *env, jobject self) \
{ engine_log(env, "nativeGetPossibleOrientations"); return ORIENTATIONS_LANDSCAPE; }

RENDERER(MyRenderer)
RENDERER(MyLegacyRenderer)

JNIEXPORT void JNICALL Java_com_cydevan_fusion_AlertDialogTask_nativeAlertResult(JNIEnv *env, jobject self, jlong id, jlong timeout, jint flags, jint button)
{ engine_log(env, "nativeAlertResult %lld %lld %d %d", (long long) id, (long long) timeout, flags, button); }

/* The ad wrappers' reports, each with the engine's handle. */
#define AD_REPORT(CLASS, NAME) \
JNIEXPORT void JNICALL Java_com_cydevan_angrybirds_##CLASS##_##NAME(JNIEnv *env, jobject self, jlong handle) \
{ engine_log(env, #NAME " %lld", (long long) handle); }
#define AD_RESULT(CLASS, NAME) \
JNIEXPORT void JNICALL Java_com_cydevan_angrybirds_##CLASS##_##NAME(JNIEnv *env, jobject self, jlong handle, jboolean loaded) \
{ engine_log(env, #NAME " %lld %s", (long long) handle, loaded ? "true" : "false"); }

AD_RESULT(BannerAdWrapper, onBannerAdRequestCompleted)
AD_REPORT(BannerAdWrapper, onBannerAdWasHidden)
AD_REPORT(ExpandableAdWrapper, onExpandableAdReady)
AD_REPORT(ExpandableAdWrapper, onExpandableAdRequestFailed)
AD_REPORT(ExpandableAdWrapper, onExpandableAdWasHidden)
AD_REPORT(ExpandableAdWrapper, onExpandableAdWillExpand)
AD_REPORT(InterstitialAdWrapper, onInterstitialAdHidden)
AD_RESULT(InterstitialAdWrapper, onInterstitialAdRequestCompleted)
