/*
 * Stand-in for the native meeting core (libwemeet_app_sdk): a host JNI library.
 * Variants hold real values (bool, int, int64, double, string, list, map); view-model and service
 * handles are distinct objects that keep the property handlers and event subscribers bound to them
 * and push values to them. It decides nothing on its own: property values, routes and toasts come
 * from the control functions of com.tencent.wemeet.standin.CoreStandIn (test or host code).
 * Pointers handed to Java are never freed (a leak, kept on purpose: Java may still hold children).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>
#include <pthread.h>

enum { T_NULL = 0, T_BOOL = 1, T_STRING = 2, T_INT = 4, T_INTEGER = 6, T_DOUBLE = 8, T_LIST = 10, T_MAP = 11 };

typedef struct V V;
struct V {
    int type;
    int64_t i;
    double d;
    char *s;
    int n, cap;
    V **items;
    char **keys;
};

static pthread_mutex_t lock;
static pthread_once_t once = PTHREAD_ONCE_INIT;
static void init_lock(void) {
    pthread_mutexattr_t a;
    pthread_mutexattr_init(&a);
    pthread_mutexattr_settype(&a, PTHREAD_MUTEX_RECURSIVE);
    pthread_mutex_init(&lock, &a);
}
#define LOCK() do { pthread_once(&once, init_lock); pthread_mutex_lock(&lock); } while (0)
#define UNLOCK() pthread_mutex_unlock(&lock)

static V *vnew(int type) { V *v = calloc(1, sizeof(V)); v->type = type; return v; }
static char *sdup(const char *s) { return strdup(s ? s : ""); }

static V *vcopy(const V *v) {
    if (!v) return vnew(T_NULL);
    V *c = vnew(v->type);
    c->i = v->i; c->d = v->d;
    if (v->s) c->s = sdup(v->s);
    if (v->n) {
        c->n = c->cap = v->n;
        c->items = calloc(v->n, sizeof(V *));
        if (v->keys) c->keys = calloc(v->n, sizeof(char *));
        for (int k = 0; k < v->n; k++) {
            c->items[k] = vcopy(v->items[k]);
            if (v->keys) c->keys[k] = sdup(v->keys[k]);
        }
    }
    return c;
}

static int vequals(const V *a, const V *b) {
    if (!a || !b) return a == b;
    if (a->type != b->type || a->n != b->n) return 0;
    switch (a->type) {
    case T_BOOL: case T_INT: case T_INTEGER: return a->i == b->i;
    case T_DOUBLE: return a->d == b->d;
    case T_STRING: return strcmp(a->s, b->s) == 0;
    case T_LIST:
        for (int k = 0; k < a->n; k++) if (!vequals(a->items[k], b->items[k])) return 0;
        return 1;
    case T_MAP:
        for (int k = 0; k < a->n; k++) {
            int found = 0;
            for (int m = 0; m < b->n; m++)
                if (strcmp(a->keys[k], b->keys[m]) == 0) { found = vequals(a->items[k], b->items[m]); break; }
            if (!found) return 0;
        }
        return 1;
    default: return 1;
    }
}

static void vgrow(V *v) {
    if (v->n < v->cap) return;
    v->cap = v->cap ? v->cap * 2 : 8;
    v->items = realloc(v->items, v->cap * sizeof(V *));
    if (v->type == T_MAP) v->keys = realloc(v->keys, v->cap * sizeof(char *));
}

static void vappend(V *list, V *item) {
    if (list->type == T_NULL) list->type = T_LIST;
    vgrow(list);
    list->items[list->n++] = item;
}

static int vfind(const V *map, const char *key) {
    if (map->type != T_MAP) return -1;
    for (int k = 0; k < map->n; k++) if (strcmp(map->keys[k], key) == 0) return k;
    return -1;
}

static V *vget(const V *map, const char *key) {
    int k = vfind(map, key);
    return k < 0 ? NULL : map->items[k];
}

static void vput(V *map, const char *key, V *value) {
    if (map->type == T_NULL) map->type = T_MAP;
    int k = vfind(map, key);
    if (k >= 0) { map->items[k] = value; return; }
    vgrow(map);
    map->keys[map->n] = sdup(key);
    map->items[map->n++] = value;
}

static int64_t vint(const V *v) {
    if (!v) return 0;
    switch (v->type) {
    case T_BOOL: case T_INT: case T_INTEGER: return v->i;
    case T_DOUBLE: return (int64_t) v->d;
    case T_STRING: return strtoll(v->s, NULL, 10);
    default: return 0;
    }
}
static double vdouble(const V *v) {
    if (!v) return 0;
    if (v->type == T_DOUBLE) return v->d;
    if (v->type == T_STRING) return strtod(v->s, NULL);
    return (double) vint(v);
}
static const char *vstr(const V *v) { return (v && v->type == T_STRING) ? v->s : ""; }

/* ---- a readable dump: JSON-like ---- */
typedef struct { char *b; size_t n, cap; } Buf;
static void bput(Buf *b, const char *s) {
    size_t l = strlen(s);
    if (b->n + l + 1 > b->cap) { b->cap = (b->n + l + 1) * 2; b->b = realloc(b->b, b->cap); }
    memcpy(b->b + b->n, s, l); b->n += l; b->b[b->n] = 0;
}
static void vdump(Buf *b, const V *v) {
    char tmp[64];
    switch (v ? v->type : T_NULL) {
    case T_BOOL: bput(b, v->i ? "true" : "false"); break;
    case T_INT: case T_INTEGER: snprintf(tmp, sizeof tmp, "%lld", (long long) v->i); bput(b, tmp); break;
    case T_DOUBLE: snprintf(tmp, sizeof tmp, "%g", v->d); bput(b, tmp); break;
    case T_STRING: bput(b, "\""); bput(b, v->s); bput(b, "\""); break;
    case T_LIST:
        bput(b, "[");
        for (int k = 0; k < v->n; k++) { if (k) bput(b, ","); vdump(b, v->items[k]); }
        bput(b, "]"); break;
    case T_MAP:
        bput(b, "{");
        for (int k = 0; k < v->n; k++) {
            if (k) bput(b, ",");
            bput(b, "\""); bput(b, v->keys[k]); bput(b, "\":"); vdump(b, v->items[k]);
        }
        bput(b, "}"); break;
    default: bput(b, "null");
    }
}

/* ---- JNI helpers ---- */
#define VARIANT "com/tencent/wemeet/sdk/appcommon/Variant"
#define P(x) ((V *) (intptr_t) (x))
#define J(x) ((jlong) (intptr_t) (x))

static V *self(JNIEnv *env, jobject thiz) {
    jclass c = (*env)->GetObjectClass(env, thiz);
    jfieldID f = (*env)->GetFieldID(env, c, "nativeRef", "J");
    return P((*env)->GetLongField(env, thiz, f));
}

static jobject wrap(JNIEnv *env, V *v, jboolean owned) {
    jclass c = (*env)->FindClass(env, VARIANT);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "fromNative", "(JZ)L" VARIANT ";");
    if (m) return (*env)->CallStaticObjectMethod(env, c, m, J(v), owned);
    (*env)->ExceptionClear(env);
    m = (*env)->GetMethodID(env, c, "<init>", "(JZ)V");
    return (*env)->NewObject(env, c, m, J(v), owned);
}

static jobject wrapMap(JNIEnv *env, V *v) {
    jclass c = (*env)->FindClass(env, VARIANT "$Map");
    jmethodID m = (*env)->GetMethodID(env, c, "<init>", "(L" VARIANT ";)V");
    return (*env)->NewObject(env, c, m, wrap(env, v, JNI_FALSE));
}

static char *jstr(JNIEnv *env, jstring s) {
    if (!s) return sdup("");
    const char *u = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = sdup(u);
    (*env)->ReleaseStringUTFChars(env, s, u);
    return r;
}

#define FN(name) Java_com_tencent_wemeet_sdk_appcommon_Variant_##name

/* ---- Variant: constructors (static) ---- */
JNIEXPORT void JNICALL FN(nativeRelease)(JNIEnv *e, jclass c, jlong p) { (void) e; (void) c; (void) p; }
JNIEXPORT jlong JNICALL FN(nativeNewEmpty)(JNIEnv *e, jclass c) { return J(vnew(T_NULL)); }
JNIEXPORT jlong JNICALL FN(nativeNewBoolean)(JNIEnv *e, jclass c, jboolean b) { V *v = vnew(T_BOOL); v->i = b ? 1 : 0; return J(v); }
JNIEXPORT jlong JNICALL FN(nativeNewInt)(JNIEnv *e, jclass c, jint i) { V *v = vnew(T_INT); v->i = i; return J(v); }
JNIEXPORT jlong JNICALL FN(nativeNewInteger)(JNIEnv *e, jclass c, jlong i) { V *v = vnew(T_INTEGER); v->i = i; return J(v); }
JNIEXPORT jlong JNICALL FN(nativeNewDouble)(JNIEnv *e, jclass c, jdouble d) { V *v = vnew(T_DOUBLE); v->d = d; return J(v); }
JNIEXPORT jlong JNICALL FN(nativeNewString)(JNIEnv *e, jclass c, jstring s) { V *v = vnew(T_STRING); v->s = jstr(e, s); return J(v); }
JNIEXPORT jlong JNICALL FN(nativeNewArray)(JNIEnv *e, jclass c) { return J(vnew(T_LIST)); }
JNIEXPORT jlong JNICALL FN(nativeNewMap)(JNIEnv *e, jclass c) { return J(vnew(T_MAP)); }

/* ---- Variant: instance ---- */
JNIEXPORT jint JNICALL FN(nativeType)(JNIEnv *e, jobject t) { V *v = self(e, t); return v ? v->type : T_NULL; }

JNIEXPORT jobject JNICALL FN(nativeGet)(JNIEnv *e, jobject t, jstring k) {
    LOCK();
    V *m = self(e, t); char *key = jstr(e, k);
    V *v = vget(m, key);
    if (!v) { v = vnew(T_NULL); }
    free(key);
    UNLOCK();
    return wrap(e, v, JNI_FALSE);
}
static V *getk(JNIEnv *e, jobject t, jstring k) { char *key = jstr(e, k); V *v = vget(self(e, t), key); free(key); return v; }
static V *geti(JNIEnv *e, jobject t, jlong id) { char key[32]; snprintf(key, sizeof key, "%lld", (long long) id); return vget(self(e, t), key); }
JNIEXPORT jlong JNICALL FN(nativeGetInteger)(JNIEnv *e, jobject t, jstring k) { return vint(getk(e, t, k)); }
JNIEXPORT jint JNICALL FN(nativeGetIntIdl)(JNIEnv *e, jobject t, jlong id) { return (jint) vint(geti(e, t, id)); }
JNIEXPORT jboolean JNICALL FN(nativeGetBoolean)(JNIEnv *e, jobject t, jstring k) { return vint(getk(e, t, k)) != 0; }
JNIEXPORT jboolean JNICALL FN(nativeGetBooleanIdl)(JNIEnv *e, jobject t, jlong id) { return vint(geti(e, t, id)) != 0; }
JNIEXPORT jint JNICALL FN(nativeGetInt)(JNIEnv *e, jobject t, jstring k) { return (jint) vint(getk(e, t, k)); }
JNIEXPORT jdouble JNICALL FN(nativeGetDouble)(JNIEnv *e, jobject t, jstring k) { return vdouble(getk(e, t, k)); }
JNIEXPORT jstring JNICALL FN(nativeGetString)(JNIEnv *e, jobject t, jstring k) { return (*e)->NewStringUTF(e, vstr(getk(e, t, k))); }
JNIEXPORT jstring JNICALL FN(nativeGetStringIdl)(JNIEnv *e, jobject t, jlong id) { return (*e)->NewStringUTF(e, vstr(geti(e, t, id))); }

static V *at(JNIEnv *e, jobject t, jint i) { V *l = self(e, t); return (i >= 0 && i < l->n) ? l->items[i] : NULL; }
JNIEXPORT jobject JNICALL FN(nativeGetAt)(JNIEnv *e, jobject t, jint i) { V *v = at(e, t, i); return wrap(e, v ? v : vnew(T_NULL), JNI_FALSE); }
JNIEXPORT jlong JNICALL FN(nativeKeys)(JNIEnv *e, jobject t) {
    V *m = self(e, t), *l = vnew(T_LIST);
    if (m->type == T_MAP) for (int k = 0; k < m->n; k++) { V *s = vnew(T_STRING); s->s = sdup(m->keys[k]); vappend(l, s); }
    return J(l);
}
JNIEXPORT void JNICALL FN(nativeClear)(JNIEnv *e, jobject t) { self(e, t)->n = 0; }
JNIEXPORT jboolean JNICALL FN(nativeHas)(JNIEnv *e, jobject t, jstring k) { return getk(e, t, k) != NULL; }
JNIEXPORT jint JNICALL FN(nativeSize)(JNIEnv *e, jobject t) { V *v = self(e, t); return (v->type == T_LIST || v->type == T_MAP) ? v->n : 0; }
JNIEXPORT jboolean JNICALL FN(nativeAsBoolean)(JNIEnv *e, jobject t) { return vint(self(e, t)) != 0; }
JNIEXPORT jint JNICALL FN(nativeAsInt)(JNIEnv *e, jobject t) { return (jint) vint(self(e, t)); }
JNIEXPORT jlong JNICALL FN(nativeAsInteger)(JNIEnv *e, jobject t) { return vint(self(e, t)); }
JNIEXPORT jdouble JNICALL FN(nativeAsDouble)(JNIEnv *e, jobject t) { return vdouble(self(e, t)); }
JNIEXPORT jstring JNICALL FN(nativeAsString)(JNIEnv *e, jobject t) { return (*e)->NewStringUTF(e, vstr(self(e, t))); }
JNIEXPORT jboolean JNICALL FN(nativeBooleanAt)(JNIEnv *e, jobject t, jint i) { return vint(at(e, t, i)) != 0; }
JNIEXPORT jint JNICALL FN(nativeIntAt)(JNIEnv *e, jobject t, jint i) { return (jint) vint(at(e, t, i)); }
JNIEXPORT jlong JNICALL FN(nativeIntegerAt)(JNIEnv *e, jobject t, jint i) { return vint(at(e, t, i)); }
JNIEXPORT jdouble JNICALL FN(nativeDoubleAt)(JNIEnv *e, jobject t, jint i) { return vdouble(at(e, t, i)); }
JNIEXPORT jstring JNICALL FN(nativeStringAt)(JNIEnv *e, jobject t, jint i) { return (*e)->NewStringUTF(e, vstr(at(e, t, i))); }

static void setk(JNIEnv *e, jobject t, jstring k, V *v) { LOCK(); char *key = jstr(e, k); vput(self(e, t), key, v); free(key); UNLOCK(); }
JNIEXPORT void JNICALL FN(nativeSet)(JNIEnv *e, jobject t, jstring k, jobject val) { setk(e, t, k, vcopy(self(e, val))); }
JNIEXPORT void JNICALL FN(nativeSetAt)(JNIEnv *e, jobject t, jint i, jlong p) {
    V *l = self(e, t);
    if (i >= 0 && i < l->n) l->items[i] = vcopy(P(p)); else if (i == l->n) vappend(l, vcopy(P(p)));
}
JNIEXPORT void JNICALL FN(nativeSetBoolean)(JNIEnv *e, jobject t, jstring k, jboolean b) { V *v = vnew(T_BOOL); v->i = b ? 1 : 0; setk(e, t, k, v); }
JNIEXPORT void JNICALL FN(nativeSetInt)(JNIEnv *e, jobject t, jstring k, jint i) { V *v = vnew(T_INT); v->i = i; setk(e, t, k, v); }
JNIEXPORT void JNICALL FN(nativeSetInteger)(JNIEnv *e, jobject t, jstring k, jlong i) { V *v = vnew(T_INTEGER); v->i = i; setk(e, t, k, v); }
JNIEXPORT void JNICALL FN(nativeSetDouble)(JNIEnv *e, jobject t, jstring k, jdouble d) { V *v = vnew(T_DOUBLE); v->d = d; setk(e, t, k, v); }
JNIEXPORT void JNICALL FN(nativeSetString)(JNIEnv *e, jobject t, jstring k, jstring s) { V *v = vnew(T_STRING); v->s = jstr(e, s); setk(e, t, k, v); }

static void add(JNIEnv *e, jobject t, V *v) { LOCK(); vappend(self(e, t), v); UNLOCK(); }
JNIEXPORT void JNICALL FN(nativeAddVariant)(JNIEnv *e, jobject t, jobject val) { add(e, t, vcopy(self(e, val))); }
JNIEXPORT void JNICALL FN(nativeAddVariantList)(JNIEnv *e, jobject t, jobject val) {
    V *src = self(e, val);
    for (int k = 0; k < src->n; k++) add(e, t, vcopy(src->items[k]));
}
JNIEXPORT void JNICALL FN(nativeAddInteger)(JNIEnv *e, jobject t, jlong i) { V *v = vnew(T_INTEGER); v->i = i; add(e, t, v); }
JNIEXPORT void JNICALL FN(nativeAddInt)(JNIEnv *e, jobject t, jint i) { V *v = vnew(T_INT); v->i = i; add(e, t, v); }
JNIEXPORT void JNICALL FN(nativeAddBoolean)(JNIEnv *e, jobject t, jboolean b) { V *v = vnew(T_BOOL); v->i = b ? 1 : 0; add(e, t, v); }
JNIEXPORT void JNICALL FN(nativeAddDouble)(JNIEnv *e, jobject t, jdouble d) { V *v = vnew(T_DOUBLE); v->d = d; add(e, t, v); }
JNIEXPORT void JNICALL FN(nativeAddString)(JNIEnv *e, jobject t, jstring s) { V *v = vnew(T_STRING); v->s = jstr(e, s); add(e, t, v); }
JNIEXPORT jboolean JNICALL FN(nativeEquals)(JNIEnv *e, jobject t, jlong p) { return vequals(self(e, t), P(p)); }
JNIEXPORT jboolean JNICALL FN(nativeEmpty)(JNIEnv *e, jobject t) {
    V *v = self(e, t);
    return v->type == T_NULL || ((v->type == T_LIST || v->type == T_MAP) && v->n == 0) || (v->type == T_STRING && !v->s[0]);
}
JNIEXPORT jlong JNICALL FN(nativeCopy)(JNIEnv *e, jobject t) { return J(vcopy(self(e, t))); }
JNIEXPORT jbyteArray JNICALL FN(nativeDumpAsByteArray)(JNIEnv *e, jobject t) {
    Buf b = {0};
    bput(&b, "");
    vdump(&b, self(e, t));
    jbyteArray a = (*e)->NewByteArray(e, (jsize) b.n);
    (*e)->SetByteArrayRegion(e, a, 0, (jsize) b.n, (const jbyte *) b.b);
    free(b.b);
    return a;
}

/* ---- services ---- */
typedef struct { int eventId; jlong token; jobject cb; } Sub;
typedef struct { int type; Sub *subs; int n, cap; V *answers; } Svc;
static Svc *services[64];

static Svc *service(int type) {
    if (type < 0 || type >= 64) return NULL;
    if (!services[type]) { services[type] = calloc(1, sizeof(Svc)); services[type]->type = type; }
    return services[type];
}

JNIEXPORT jlong JNICALL Java_com_tencent_wemeet_sdk_appcommon_modularization_ModuleRuntime_nativeGetServiceProvider(JNIEnv *e, jclass c, jlong rt) { return 0x5E; }
JNIEXPORT jlong JNICALL Java_com_tencent_wemeet_sdk_appcommon_modularization_ModuleRuntime_nativeGetViewModelProvider(JNIEnv *e, jclass c, jlong rt) { return 0x7E; }
JNIEXPORT jlong JNICALL Java_com_tencent_wemeet_sdk_appcommon_modularization_ServiceProvider_nativeGetService(JNIEnv *e, jclass c, jlong p, jint type) {
    LOCK(); Svc *s = service(type); UNLOCK(); return J(s);
}

/* A call answers what the service was given for the function (CoreStandIn.answer); else the out map is left as the caller gave it. */
JNIEXPORT void JNICALL Java_com_tencent_wemeet_sdk_appcommon_Service_nativeCall(JNIEnv *e, jobject t, jlong p, jint func, jlong params, jlong out) {
    LOCK();
    Svc *s = (Svc *) (intptr_t) p;
    char key[16]; snprintf(key, sizeof key, "%d", func);
    V *answer = s && s->answers ? vget(s->answers, key) : NULL;
    if (answer && P(out)) { V *c = vcopy(answer); *P(out) = *c; free(c); }
    UNLOCK();
}

JNIEXPORT void JNICALL Java_com_tencent_wemeet_sdk_appcommon_Service_nativeSubscribe(JNIEnv *e, jobject t, jlong p, jint ev, jlong token, jobject cb) {
    LOCK();
    Svc *s = P(p) ? (Svc *) (intptr_t) p : NULL;
    if (s) {
        if (s->n == s->cap) { s->cap = s->cap ? s->cap * 2 : 4; s->subs = realloc(s->subs, s->cap * sizeof(Sub)); }
        s->subs[s->n].eventId = ev; s->subs[s->n].token = token; s->subs[s->n].cb = (*e)->NewGlobalRef(e, cb);
        s->n++;
    }
    UNLOCK();
}
static void unsub(JNIEnv *e, Svc *s, int ev, jlong token, int anyEvent) {
    for (int k = 0; k < s->n; k++)
        if (s->subs[k].token == token && (anyEvent || s->subs[k].eventId == ev)) {
            (*e)->DeleteGlobalRef(e, s->subs[k].cb);
            s->subs[k--] = s->subs[--s->n];
        }
}
JNIEXPORT void JNICALL Java_com_tencent_wemeet_sdk_appcommon_Service_nativeUnsubscribe(JNIEnv *e, jobject t, jlong p, jint ev, jlong token) { LOCK(); unsub(e, (Svc *) (intptr_t) p, ev, token, 0); UNLOCK(); }
JNIEXPORT void JNICALL Java_com_tencent_wemeet_sdk_appcommon_Service_nativeUnsubscribeEx(JNIEnv *e, jobject t, jlong p, jlong token) { LOCK(); unsub(e, (Svc *) (intptr_t) p, 0, token, 1); UNLOCK(); }

static int emit(JNIEnv *e, int type, int ev, V *params) {
    LOCK();
    Svc *s = service(type);
    int n = 0;
    for (int k = 0; s && k < s->n; k++) {
        if (s->subs[k].eventId != ev) continue;
        jobject cb = s->subs[k].cb;
        jclass c = (*e)->GetObjectClass(e, cb);
        jmethodID m = (*e)->GetMethodID(e, c, "onEvent", "(L" VARIANT "$Map;)V");
        (*e)->CallVoidMethod(e, cb, m, wrapMap(e, vcopy(params)));
        n++;
        if ((*e)->ExceptionCheck(e)) break;
    }
    UNLOCK();
    return n;
}

/* ---- view models ---- */
typedef struct { int prop; jobject h; } Handler;
typedef struct VM VM;
struct VM {
    int type, visible, lastAction, alive, attached;
    V *lastParams;
    V *props;              /* map: prop id -> value */
    Handler *hs; int n, cap;
    jobject alert, toast, loading;
    VM *next;
};
static VM *vms;
static V *given;           /* map: vm type -> map of prop id -> value given before the VM exists */
typedef struct { int type, action; char *scheme; } Route;
static Route *routes; static int nroutes;

static V *given_for(int type) {
    char key[16]; snprintf(key, sizeof key, "%d", type);
    if (!given) given = vnew(T_MAP);
    V *m = vget(given, key);
    if (!m) { m = vnew(T_MAP); vput(given, key, m); }
    return m;
}

/* Handlers get (new value, old value); an old value the core had not set is its type's zero for a
 * primitive ("" for a string), else a nullptr Variant (Variant.asMap/asList take a nullptr, not TYPE_NULL). */
static void push(JNIEnv *e, jobject h, V *value, V *old) {
    V zero = {0};
    if ((!old || old->type == T_NULL) && value && value->type != T_NULL && value->type < T_LIST) { zero.type = value->type; zero.s = value->type == T_STRING ? "" : NULL; old = &zero; }
    jclass c = (*e)->GetObjectClass(e, h);
    jmethodID m = (*e)->GetMethodID(e, c, "handlePropChanged", "(L" VARIANT ";L" VARIANT ";)V");
    (*e)->CallVoidMethod(e, h, m, wrap(e, vcopy(value), JNI_FALSE), wrap(e, old ? vcopy(old) : NULL, JNI_FALSE));
}

static void vm_set(JNIEnv *e, VM *vm, int prop, V *value) {
    char key[16]; snprintf(key, sizeof key, "%d", prop);
    V *old = vget(vm->props, key);
    vput(vm->props, key, vcopy(value));
    for (int k = 0; k < vm->n; k++)
        if (vm->hs[k].prop == prop) { push(e, vm->hs[k].h, value, old); if ((*e)->ExceptionCheck(e)) return; }
}

JNIEXPORT jlong JNICALL Java_com_tencent_wemeet_sdk_appcommon_modularization_ViewModelProvider_nativeBuildViewModel(JNIEnv *e, jclass c, jlong p, jint type) {
    LOCK();
    VM *vm = calloc(1, sizeof(VM));
    vm->type = type; vm->alive = 1; vm->lastAction = -1;
    vm->props = vcopy(given_for(type));
    vm->next = vms; vms = vm;
    UNLOCK();
    return J(vm);
}

#define SVM(name) Java_com_tencent_wemeet_sdk_appcommon_StatefulViewModel_##name
#define VMP(p) ((VM *) (intptr_t) (p))

JNIEXPORT void JNICALL SVM(nativeHandle)(JNIEnv *e, jobject t, jlong p, jint action, jlong params) {
    LOCK();
    VM *vm = VMP(p);
    vm->lastAction = action;
    vm->lastParams = vcopy(P(params));
    for (int k = 0; k < nroutes; k++)
        if (routes[k].type == vm->type && routes[k].action == action) {
            V *ev = vnew(T_MAP), *flag = vnew(T_INT), *scheme = vnew(T_STRING);
            flag->i = 1; scheme->s = sdup(routes[k].scheme);
            vput(ev, "router_action_flag", flag);
            vput(ev, "router_scheme", scheme);
            vput(ev, "router_param", vnew(T_MAP));
            emit(e, 5, 0, ev);
        }
    UNLOCK();
}
JNIEXPORT jboolean JNICALL SVM(nativeBindProp)(JNIEnv *e, jobject t, jlong p, jint prop, jobject h) {
    LOCK();
    VM *vm = VMP(p);
    if (vm->n == vm->cap) { vm->cap = vm->cap ? vm->cap * 2 : 8; vm->hs = realloc(vm->hs, vm->cap * sizeof(Handler)); }
    vm->hs[vm->n].prop = prop; vm->hs[vm->n].h = (*e)->NewGlobalRef(e, h); vm->n++;
    char key[16]; snprintf(key, sizeof key, "%d", prop);
    V *value = vget(vm->props, key);
    /* before the view model is attached (its view still inflating) the value waits for the attach */
    if (value && vm->attached) push(e, h, value, NULL);
    UNLOCK();
    return JNI_TRUE;
}
static void keep(JNIEnv *e, jobject *slot, jobject h) { if (*slot) (*e)->DeleteGlobalRef(e, *slot); *slot = h ? (*e)->NewGlobalRef(e, h) : NULL; }
JNIEXPORT void JNICALL SVM(nativeBindAlertUI)(JNIEnv *e, jobject t, jlong p, jobject h) { LOCK(); keep(e, &VMP(p)->alert, h); UNLOCK(); }
JNIEXPORT void JNICALL SVM(nativeBindToastUI)(JNIEnv *e, jobject t, jlong p, jobject h) { LOCK(); keep(e, &VMP(p)->toast, h); UNLOCK(); }
JNIEXPORT void JNICALL SVM(nativeBindLoadingUI)(JNIEnv *e, jobject t, jlong p, jobject h) { LOCK(); keep(e, &VMP(p)->loading, h); UNLOCK(); }
JNIEXPORT void JNICALL SVM(nativeSetVisible)(JNIEnv *e, jobject t, jlong p, jboolean v) { VMP(p)->visible = v; }
JNIEXPORT jboolean JNICALL SVM(nativeVisible)(JNIEnv *e, jobject t, jlong p) { return VMP(p)->visible; }
JNIEXPORT void JNICALL SVM(nativeRelease)(JNIEnv *e, jobject t, jlong p) { VMP(p)->alive = 0; }
JNIEXPORT void JNICALL SVM(nativeDidAttached)(JNIEnv *e, jobject t, jlong p, jint ref) {
    LOCK();
    VM *vm = VMP(p);
    /* the first attach hands every bound handler the value its property already has */
    for (int k = 0; !vm->attached && k < vm->n && !(*e)->ExceptionCheck(e); k++) {
        char key[16]; snprintf(key, sizeof key, "%d", vm->hs[k].prop);
        V *value = vget(vm->props, key);
        if (value) push(e, vm->hs[k].h, value, NULL);
    }
    vm->attached = 1;
    UNLOCK();
}
JNIEXPORT void JNICALL SVM(nativeDidDetached)(JNIEnv *e, jobject t, jlong p) {}
JNIEXPORT void JNICALL SVM(nativeResume)(JNIEnv *e, jobject t, jlong p) {}
JNIEXPORT void JNICALL SVM(nativePause)(JNIEnv *e, jobject t, jlong p) {}
JNIEXPORT void JNICALL SVM(nativeStop)(JNIEnv *e, jobject t, jlong p) {}
JNIEXPORT void JNICALL SVM(nativeDispose)(JNIEnv *e, jobject t, jlong p) { VMP(p)->alive = 0; }

/* ---- start-up: the core calls the module runtime's initFromNative("app", runtime) ---- */
JNIEXPORT void JNICALL Java_com_tencent_wemeet_sdk_WeMeet_nativeInit(JNIEnv *e, jclass c, jobject runtime) {
    jclass k = (*e)->GetObjectClass(e, runtime);
    jmethodID m = NULL;
    while (k && !m) {
        m = (*e)->GetMethodID(e, k, "initFromNative", "(Ljava/lang/String;J)V");
        if (!m) { (*e)->ExceptionClear(e); k = (*e)->GetSuperclass(e, k); }
    }
    if (m) (*e)->CallVoidMethod(e, runtime, m, (*e)->NewStringUTF(e, "app"), (jlong) 0xA99);
}

/* ---- no-op natives of the rest of the core ---- */
JNIEXPORT void JNICALL Java_com_tencent_wemeet_sdk_appcommon_InteractiveHandler_nativeInteractive(JNIEnv *e, jobject t, jlong r, jint h, jint a, jlong p) {}
JNIEXPORT void JNICALL Java_com_tencent_wemeet_sdk_appcommon_Statistics_nativeHandle(JNIEnv *e, jobject t, jlong p) {}
JNIEXPORT void JNICALL Java_com_tencent_wemeet_sdk_appcommon_Statistics_nativeHandleSetParams(JNIEnv *e, jclass c, jlong p) {}
JNIEXPORT void JNICALL Java_com_tencent_wemeet_sdk_wmp_PlatformExt_onCameraAvailableStateChanged(JNIEnv *e, jclass c, jboolean b) {}
JNIEXPORT void JNICALL Java_com_tencent_wemeet_sdk_wmp_PlatformExt_onHeadsetPlugChanged(JNIEnv *e, jclass c, jboolean b) {}
JNIEXPORT void JNICALL Java_com_tencent_wemeet_sdk_wmp_PlatformExt_onMicAvailableStateChangeChanged(JNIEnv *e, jclass c, jboolean b) {}
JNIEXPORT void JNICALL Java_com_tencent_wemeet_sdk_wmp_PlatformExt_onNetworkChanged(JNIEnv *e, jclass c, jint t, jboolean b) {}
JNIEXPORT void JNICALL Java_com_tencent_wemeet_sdk_wmp_PlatformExt_onAppPause(JNIEnv *e, jobject t) {}
JNIEXPORT void JNICALL Java_com_tencent_wemeet_sdk_wmp_PlatformExt_onAppResume(JNIEnv *e, jobject t) {}
JNIEXPORT void JNICALL Java_com_tencent_wemeet_sdk_auth_toid_ToidPlugin_nativeAuth(JNIEnv *e, jobject t, jstring s) {}
JNIEXPORT void JNICALL Java_com_tencent_wemeet_sdk_auth_toid_ToidPlugin_nativeLogout(JNIEnv *e, jobject t) {}
JNIEXPORT void JNICALL Java_com_tencent_wemeet_sdk_auth_toid_ToidPlugin_nativeAutoAuth(JNIEnv *e, jobject t) {}

/* ---- control functions (com.tencent.wemeet.standin.CoreStandIn): what the core is given ---- */
#define CTL(name) Java_com_tencent_wemeet_standin_CoreStandIn_##name

JNIEXPORT void JNICALL CTL(setProp)(JNIEnv *e, jclass c, jint type, jint prop, jobject value) {
    LOCK();
    V *v = vcopy(self(e, value));
    char key[16]; snprintf(key, sizeof key, "%d", prop);
    vput(given_for(type), key, v);
    for (VM *vm = vms; vm; vm = vm->next) if (vm->alive && vm->type == type) vm_set(e, vm, prop, v);
    UNLOCK();
}
JNIEXPORT void JNICALL CTL(route)(JNIEnv *e, jclass c, jint type, jint action, jstring scheme) {
    LOCK();
    routes = realloc(routes, (nroutes + 1) * sizeof(Route));
    routes[nroutes].type = type; routes[nroutes].action = action; routes[nroutes].scheme = jstr(e, scheme);
    nroutes++;
    UNLOCK();
}
JNIEXPORT void JNICALL CTL(answer)(JNIEnv *e, jclass c, jint type, jint func, jobject value) {
    LOCK();
    Svc *s = service(type);
    char key[16]; snprintf(key, sizeof key, "%d", func);
    if (!s->answers) s->answers = vnew(T_MAP);
    vput(s->answers, key, vcopy(self(e, value)));
    UNLOCK();
}
JNIEXPORT jint JNICALL CTL(emit)(JNIEnv *e, jclass c, jint type, jint ev, jobject params) { return emit(e, type, ev, self(e, params)); }
JNIEXPORT jint JNICALL CTL(lastAction)(JNIEnv *e, jclass c, jint type) {
    LOCK();
    int a = -1;
    for (VM *vm = vms; vm; vm = vm->next) if (vm->type == type && vm->lastAction >= 0) { a = vm->lastAction; break; }
    UNLOCK();
    return a;
}
/* The params of that last action (a null variant if none). */
JNIEXPORT jobject JNICALL CTL(lastParams)(JNIEnv *e, jclass c, jint type) {
    LOCK();
    V *p = NULL;
    for (VM *vm = vms; vm; vm = vm->next) if (vm->type == type && vm->lastAction >= 0) { p = vm->lastParams; break; }
    jobject r = wrap(e, p ? vcopy(p) : vnew(T_NULL), JNI_FALSE);
    UNLOCK();
    return r;
}
JNIEXPORT jint JNICALL CTL(liveViewModels)(JNIEnv *e, jclass c, jint type) {
    LOCK();
    int n = 0;
    for (VM *vm = vms; vm; vm = vm->next) if (vm->alive && vm->type == type) n++;
    UNLOCK();
    return n;
}
/* Shows a toast on the view models of the type, through the toast handler each one bound. */
JNIEXPORT jint JNICALL CTL(toast)(JNIEnv *e, jclass c, jint type, jobject param) {
    LOCK();
    int n = 0;
    for (VM *vm = vms; vm; vm = vm->next) {
        if (!vm->alive || vm->type != type || !vm->toast) continue;
        jclass k = (*e)->GetObjectClass(e, vm->toast);
        jmethodID m = (*e)->GetMethodID(e, k, "onBuild", "(L" VARIANT "$Map;J)Landroid/app/Dialog;");
        (*e)->CallObjectMethod(e, vm->toast, m, wrapMap(e, vcopy(self(e, param))), (jlong) 0);
        n++;
    }
    UNLOCK();
    return n;
}
