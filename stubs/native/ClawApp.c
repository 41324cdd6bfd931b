/*
 * Stand-in for the game's native engine, libClawApp (see README). One JNI export for each native
 * method of the Java layer: each records its call, as "name(arg,arg)", where
 * com.norlania.engine.EngineRecord reads it back. ER's exports also do the crash-dump side:
 * setup() remembers the dump folder, getMinidump() waits for a *.dmp file in it.
 */
#include <jni.h>
#include <dirent.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *calls = NULL;
static size_t used = 0, size = 0;
static char dumpDir[4096];
static volatile int cleanedUp = 0;

static void record(const char *call)
{
    size_t n = strlen(call) + 1;
    pthread_mutex_lock(&lock);
    if (used + n + 1 > size) {
        size = (used + n + 1) * 2;
        calls = realloc(calls, size);
    }
    memcpy(calls + used, call, n - 1);
    used += n;
    calls[used - 1] = '\n';
    calls[used] = '\0';
    pthread_mutex_unlock(&lock);
}

/* Records name(a,b) where a and b are Java strings, either of them may be absent. */
static void recordStrings(JNIEnv *env, const char *name, jstring a, jstring b)
{
    const char *sa = a ? (*env)->GetStringUTFChars(env, a, NULL) : NULL;
    const char *sb = b ? (*env)->GetStringUTFChars(env, b, NULL) : NULL;
    size_t n = strlen(name) + (sa ? strlen(sa) : 4) + (sb ? strlen(sb) : 4) + 8;
    char *call = malloc(n);
    if (b) snprintf(call, n, "%s(%s,%s)", name, sa ? sa : "null", sb ? sb : "null");
    else snprintf(call, n, "%s(%s)", name, sa ? sa : "null");
    record(call);
    free(call);
    if (sa) (*env)->ReleaseStringUTFChars(env, a, sa);
    if (sb) (*env)->ReleaseStringUTFChars(env, b, sb);
}

static void recordInt(const char *name, long value)
{
    char call[256];
    snprintf(call, sizeof call, "%s(%ld)", name, value);
    record(call);
}

static void recordBool(const char *name, jboolean value)
{
    char call[256];
    snprintf(call, sizeof call, "%s(%s)", name, value ? "true" : "false");
    record(call);
}

#define NO_ARGS(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c) { record(#name "()"); }
#define ONE_STRING(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c, jstring a) \
    { recordStrings(env, #name, a, NULL); }
#define TWO_STRINGS(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c, jstring a, jstring b) \
    { recordStrings(env, #name, a, b); }
#define ONE_BOOL(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c, jboolean a) { recordBool(#name, a); }
#define ONE_INT(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *env, jclass c, jint a) { recordInt(#name, a); }

ONE_STRING(com_norlania_AndroidPlatform, sendPushNotificationRegisterIdToken)
NO_ARGS(com_norlania_AndroidPlatformDialogListener, nativeAlertBoxCloseHandler)
TWO_STRINGS(com_norlania_AndroidGoogleServices, onAvatarsReceived)
ONE_BOOL(com_norlania_AndroidGoogleServices, onAuthenticationChanged)
ONE_BOOL(com_norlania_LocalNotification, setEnabled)

NO_ARGS(com_norlania_applovin_AppLovin, notifyAdReceived)
NO_ARGS(com_norlania_applovin_AppLovin, notifyAdFailedToReceive)
NO_ARGS(com_norlania_applovin_AppLovin, notifyAdHidden)
NO_ARGS(com_norlania_applovin_AppLovin, notifyAdDisplayed)
NO_ARGS(com_norlania_applovin_AppLovin, notifyAdClicked)
NO_ARGS(com_norlania_applovin_AppLovin, notifyVideoReceived)
NO_ARGS(com_norlania_applovin_AppLovin, notifyVideoFailedToReceive)
NO_ARGS(com_norlania_applovin_AppLovin, notifyVideoHidden)
NO_ARGS(com_norlania_applovin_AppLovin, notifyVideoDisplayed)
NO_ARGS(com_norlania_applovin_AppLovin, notifyVideoClicked)
TWO_STRINGS(com_norlania_applovin_AppLovin, notifyVideoReward)

NO_ARGS(com_norlania_audio_dolby_DolbyAudio, nativeOnClientConnected)
NO_ARGS(com_norlania_audio_dolby_DolbyAudio, nativeOnClientDisconnected)
ONE_STRING(com_norlania_audio_dolby_DolbyAudio, nativeOnProfileSelected)
ONE_BOOL(com_norlania_audio_dolby_DolbyAudio, nativeOnProcessingEnabled)

NO_ARGS(com_norlania_tapjoy_Tapjoy, nativeOnFullScreenAdResponse)
ONE_INT(com_norlania_tapjoy_Tapjoy, nativeOnFullScreenAdResponseFailed)
ONE_INT(com_norlania_tapjoy_Tapjoy, nativeOnPointsEarned)
ONE_INT(com_norlania_tapjoy_Tapjoy, nativeOnViewDidClose)
ONE_INT(com_norlania_tapjoy_Tapjoy, nativeOnViewDidOpen)

JNIEXPORT void JNICALL Java_com_norlania_tapjoy_Tapjoy_nativeOnPointsUpdate(JNIEnv *env, jclass c,
        jstring currency, jint total)
{
    const char *s = (*env)->GetStringUTFChars(env, currency, NULL);
    char call[512];
    snprintf(call, sizeof call, "nativeOnPointsUpdate(%s,%d)", s, (int) total);
    (*env)->ReleaseStringUTFChars(env, currency, s);
    record(call);
}

/* ER: the crash-dump side. */
JNIEXPORT void JNICALL Java_com_soltenia_er_ER_setup(JNIEnv *env, jclass c, jstring path)
{
    const char *s = (*env)->GetStringUTFChars(env, path, NULL);
    snprintf(dumpDir, sizeof dumpDir, "%s", s);
    (*env)->ReleaseStringUTFChars(env, path, s);
    cleanedUp = 0;
    recordStrings(env, "setup", path, NULL);
}


JNIEXPORT void JNICALL Java_com_soltenia_er_ER_cleanup(JNIEnv *env, jclass c)
{
    cleanedUp = 1;
    record("cleanup()");
}

/* Waits until a *.dmp file is in the folder that setup() named; null once cleanup() is called. */
JNIEXPORT jstring JNICALL Java_com_soltenia_er_ER_getMinidump(JNIEnv *env, jclass c)
{
    char found[8192];
    while (!cleanedUp) {
        DIR *dir = opendir(dumpDir);
        struct dirent *entry;
        found[0] = '\0';
        while (dir && (entry = readdir(dir)) != NULL) {
            size_t n = strlen(entry->d_name);
            if (n > 4 && strcmp(entry->d_name + n - 4, ".dmp") == 0) {
                snprintf(found, sizeof found, "%s/%s", dumpDir, entry->d_name);
                break;
            }
        }
        if (dir) closedir(dir);
        if (found[0]) {
            record("getMinidump()");
            return (*env)->NewStringUTF(env, found);
        }
        usleep(50 * 1000);
    }
    return NULL;
}

ONE_STRING(com_soltenia_er_ER, notifyMinidumpProcessed)

/* Read-back for com.norlania.engine.EngineRecord. */
JNIEXPORT jstring JNICALL Java_com_norlania_engine_EngineRecord_recorded(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&lock);
    jstring s = (*env)->NewStringUTF(env, calls ? calls : "");
    pthread_mutex_unlock(&lock);
    return s;
}

JNIEXPORT void JNICALL Java_com_norlania_engine_EngineRecord_clear(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&lock);
    used = 0;
    if (calls) calls[0] = '\0';
    pthread_mutex_unlock(&lock);
}
