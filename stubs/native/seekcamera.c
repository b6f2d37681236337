/*
 * Stand-in for the thermal camera's native drivers, libseekusb (SeekUSB) and libseekspi (SeekSPI).
 * There is no real device here: this library answers the drivers' JNI calls as a camera would,
 * from a simulated sensor looking at a room at 22 C with a warm face in it (33 C) whose warmest
 * spot (37.0 C, or the value of the environment variable SEEK_STANDIN_SPOT) circles slowly around
 * the middle of the image. build/native.sh compiles it twice: with -DSEEK_USB into libseekusb.so
 * and with -DSEEK_SPI into libseekspi.so.
 *
 * What the camera gives (SeekImageProcessing reads it; all words little-endian):
 * - factory settings, 5120 bytes: serial number (12 ASCII) at 0x10, image width and height (u16)
 *   at 0x40 and 0x42, header rows (u16) at 0x44, diode slope (float, C per count) at 0x48, diode
 *   offset (float, C) at 0x4C, responsivity (float, counts per C) at 0x50, base count (float) at
 *   0x54, model (16 ASCII) at 0xC04;
 * - firmware info, 36 bytes: major, minor, build, revision, then a build tag;
 * - operating characteristics, 64 bytes: frame period in ms, shutter interval in frames, op mode
 *   and IP mode (u16 each);
 * - frames of 16-bit counts: a header (USB: the first row of the frame; SPI: 16 bytes before the
 *   image) holding the frame number in word 0, the housing diode count in word 1 and, on USB, the
 *   frame type in word 10 (1 shutter closed, 3 image); then the image rows. A pixel counts
 *   BASE_COUNT + RESPONSIVITY * (scene - housing) plus, on USB, its own fixed offset, which the
 *   shutter frames (the shutter is at the housing temperature) show. USB takes a shutter frame
 *   when it starts running and every SHUTTER_INTERVAL frames while the shutter is not suspended.
 *
 * Results are SeekIOException.ErrorCode values: 0 success, negative failure.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define SUCCESS 0
#define ERROR_IO (-1)
#define ERROR_INVALID_PARAM (-2)
#define ERROR_ACCESS (-3)
#define ERROR_NO_DEVICE (-4)
#define ERROR_TIMEOUT (-7)
#define ERROR_CANNOT_PERFORM_REQUEST (-100)

#define FACTORY_SETTINGS_SIZE 5120
#define FIRMWARE_INFO_SIZE 36
#define OPERATING_CHARS_SIZE 64
#define CHIP_ID_SIZE 12

#define FIRMWARE_VERSION 1
#define OPERATING_CHARACTERISTICS 2

#define FRAME_TYPE_SHUTTER 1
#define FRAME_TYPE_IMAGE 3

#define DIODE_SLOPE 0.01f
#define DIODE_OFFSET (-50.0f)
#define RESPONSIVITY 40.0f
#define BASE_COUNT 8192.0f
#define FRAME_PERIOD_MS 100
#define SHUTTER_INTERVAL 300

#define ROOM_C 22.0f
#define FACE_C 33.0f
#define SPOT_C 37.0f

#ifdef SEEK_SPI
#define WIDTH 320
#define HEIGHT 240
#define HEADER_ROWS 0
#define HEADER_BYTES 16
#define SERIAL "SP320X9T5RWN"
#define MODEL "STANDIN-TC320"
#else
#define WIDTH 206
#define HEIGHT 156
#define HEADER_ROWS 1
#define HEADER_BYTES (HEADER_ROWS * WIDTH * 2)
#define SERIAL "SB206X4K7QPM"
#define MODEL "STANDIN-TC206"
#endif

#define FRAME_BYTES (HEADER_BYTES + WIDTH * HEIGHT * 2)

typedef struct {
    int opened;
    int running;           /* op mode RUN (USB); SPI streams whenever open */
    int op_mode;
    int ip_mode;
    int shutter_suspended;
    int shutter_closed;    /* held closed by the CLOSE command */
    int shutter_pending;   /* take a shutter frame next */
    uint32_t frame_number;
    uint32_t frames_since_shutter;
    uint32_t random;
    double start;
    double next_frame;
    jobject usb_manager;
    jobject usb_device;
} Camera;

static double now_seconds(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec + ts.tv_nsec / 1e9;
}

static void sleep_seconds(double seconds) {
    if (seconds <= 0) {
        return;
    }
    struct timespec ts;
    ts.tv_sec = (time_t) seconds;
    ts.tv_nsec = (long) ((seconds - ts.tv_sec) * 1e9);
    nanosleep(&ts, NULL);
}

static void put_u16(uint8_t *p, unsigned v) {
    p[0] = v & 0xff;
    p[1] = (v >> 8) & 0xff;
}

static void put_f32(uint8_t *p, float f) {
    uint32_t v;
    memcpy(&v, &f, 4);
    p[0] = v & 0xff;
    p[1] = (v >> 8) & 0xff;
    p[2] = (v >> 16) & 0xff;
    p[3] = (v >> 24) & 0xff;
}

#ifndef SEEK_SPI
/* A pixel's own offset, the same every frame (fixed pattern), -300..300 counts */
static int pixel_offset(int x, int y) {
    uint32_t h = (uint32_t) x * 73856093u ^ (uint32_t) y * 19349663u;
    h ^= h >> 13;
    h *= 0x5bd1e995;
    h ^= h >> 15;
    return (int) (h % 601) - 300;
}
#endif

static float spot_peak(void) {
    const char *value = getenv("SEEK_STANDIN_SPOT");
    return value != NULL ? (float) atof(value) : SPOT_C;
}

/* Housing temperature, drifting slowly around 30 C */
static float housing_c(double t) {
    return 30.0f + 0.5f * (float) sin(t / 120.0);
}

/* The scene at pixel (x, y): a room, a face, and its warmest spot at (cx, cy) */
static float scene_c(int x, int y, int cx, int cy, float peak) {
    float dx = (float) (x - cx);
    float dy = (float) (y - cy);
    float r2 = dx * dx + dy * dy;
    float room = ROOM_C + 0.8f * y / HEIGHT;
    float face = expf(-r2 / (2 * 18.0f * 18.0f * WIDTH / 206));
    float spot = expf(-r2 / (2 * 4.0f * 4.0f));
    return room + (FACE_C - room) * face + (peak - FACE_C) * spot;
}

static int noise(Camera *c) {
    c->random = c->random * 1664525u + 1013904223u;
    return (int) ((c->random >> 16) % 5) - 2;
}

static void camera_reset(Camera *c) {
    memset(c, 0, sizeof(*c));
    c->random = 12345;
}

static int camera_open(Camera *c) {
    c->opened = 1;
    c->start = now_seconds();
    c->next_frame = c->start;
    c->frame_number = 0;
    return SUCCESS;
}

static int camera_close(Camera *c) {
    c->opened = 0;
    c->running = 0;
    return SUCCESS;
}

static void factory_settings(uint8_t *out) {
    memset(out, 0, FACTORY_SETTINGS_SIZE);
    put_u16(out, 1);
    memcpy(out + 0x10, SERIAL, 12);
    put_u16(out + 0x40, WIDTH);
    put_u16(out + 0x42, HEIGHT);
    put_u16(out + 0x44, HEADER_ROWS);
    put_f32(out + 0x48, DIODE_SLOPE);
    put_f32(out + 0x4C, DIODE_OFFSET);
    put_f32(out + 0x50, RESPONSIVITY);
    put_f32(out + 0x54, BASE_COUNT);
    memcpy(out + 0xC04, MODEL, strlen(MODEL));
}

static int firmware_info(Camera *c, int key, uint8_t *out, int size) {
    memset(out, 0, size);
    if (key == FIRMWARE_VERSION && size >= FIRMWARE_INFO_SIZE) {
        out[0] = 3;
        out[1] = 2;
        out[2] = 1;
        out[3] = 7;
        memcpy(out + 4, "STANDIN", 7);
        return SUCCESS;
    }
    if (key == OPERATING_CHARACTERISTICS && size >= OPERATING_CHARS_SIZE) {
        put_u16(out, FRAME_PERIOD_MS);
        put_u16(out + 2, SHUTTER_INTERVAL);
        put_u16(out + 4, c->op_mode);
        put_u16(out + 6, c->ip_mode);
        return SUCCESS;
    }
    return ERROR_INVALID_PARAM;
}

/* Waits for the next frame time, then writes the frame into out */
static int camera_frame(Camera *c, uint8_t *out, int size) {
    if (!c->opened) {
        return ERROR_NO_DEVICE;
    }
    double now = now_seconds();
    if (now < c->next_frame) {
        sleep_seconds(c->next_frame - now);
    }
    c->next_frame = (now > c->next_frame + 1.0 ? now : c->next_frame) + FRAME_PERIOD_MS / 1000.0;
    if (!c->running) {
        return ERROR_TIMEOUT;
    }

    uint8_t *frame = size >= FRAME_BYTES ? out : malloc(FRAME_BYTES);
    double t = now_seconds() - c->start;
    float housing = housing_c(t);
    float peak = spot_peak();
    int shutter = 0;
#ifndef SEEK_SPI
    c->frames_since_shutter++;
    if (!c->shutter_suspended && c->frames_since_shutter >= SHUTTER_INTERVAL) {
        c->shutter_pending = 1;
    }
    shutter = c->shutter_pending || c->shutter_closed;
    if (shutter) {
        c->shutter_pending = 0;
        c->frames_since_shutter = 0;
    }
#endif
    memset(frame, 0, HEADER_BYTES);
    put_u16(frame, c->frame_number++ & 0xffff);
    put_u16(frame + 2, (unsigned) lroundf((housing - DIODE_OFFSET) / DIODE_SLOPE));
#ifndef SEEK_SPI
    put_u16(frame + 20, shutter ? FRAME_TYPE_SHUTTER : FRAME_TYPE_IMAGE);
#endif

    int cx = WIDTH / 2 + (int) lround(WIDTH / 10.0 * cos(t * 2 * M_PI / 20.0));
    int cy = HEIGHT / 2 + (int) lround(HEIGHT / 13.0 * sin(t * 2 * M_PI / 20.0));
    uint8_t *p = frame + HEADER_BYTES;
    for (int y = 0; y < HEIGHT; y++) {
        for (int x = 0; x < WIDTH; x++) {
            float seen = shutter ? housing : scene_c(x, y, cx, cy, peak);
            float counts = BASE_COUNT + RESPONSIVITY * (seen - housing) + noise(c);
#ifndef SEEK_SPI
            counts += pixel_offset(x, y);
#endif
            long v = lroundf(counts);
            put_u16(p, (unsigned) (v < 0 ? 0 : v > 0xffff ? 0xffff : v));
            p += 2;
        }
    }
    if (frame != out) {
        memcpy(out, frame, size);
        free(frame);
    }
    return SUCCESS;
}

/* Reports write progress in tenths to the listener, as flashing would */
static int flash_write(JNIEnv *env, int region, int size, jobject listener) {
    if (listener == NULL) {
        return size;
    }
    jclass regionClass = (*env)->FindClass(env, "com/elbenex/seekware/SeekCamera$MemoryRegion");
    jmethodID values = (*env)->GetStaticMethodID(env, regionClass, "values",
            "()[Lcom/elbenex/seekware/SeekCamera$MemoryRegion;");
    jobjectArray regions = (jobjectArray) (*env)->CallStaticObjectMethod(env, regionClass, values);
    if (region < 0 || region >= (*env)->GetArrayLength(env, regions)) {
        return ERROR_INVALID_PARAM;
    }
    jobject regionValue = (*env)->GetObjectArrayElement(env, regions, region);
    jclass listenerClass = (*env)->GetObjectClass(env, listener);
    jmethodID update = (*env)->GetMethodID(env, listenerClass, "onMemoryAccessUpdate",
            "(Lcom/elbenex/seekware/SeekCamera$MemoryRegion;I)V");
    for (int percent = 10; percent <= 100; percent += 10) {
        sleep_seconds(0.01);
        (*env)->CallVoidMethod(env, listener, update, regionValue, percent);
    }
    return size;
}

static int copy_out(JNIEnv *env, jbyteArray array, const uint8_t *data, int size) {
    int length = (*env)->GetArrayLength(env, array);
    (*env)->SetByteArrayRegion(env, array, 0, length < size ? length : size, (const jbyte *) data);
    return SUCCESS;
}

#ifdef SEEK_USB
/* ---- SeekUSB: one Camera per instance, its address in the instance's long field "context" ---- */

#define USB_VENDOR_ID 10397
#define OP_MODE_SLEEP 0
#define OP_MODE_RUN 1
#define PERIPHERAL_SHUTTER ((jbyte) 0xff)
#define PERIPHERAL_TIMESTAMP ((jbyte) 0xfa)
#define COMMAND_TRIGGER ((jbyte) 0xf9)
#define COMMAND_RESUME ((jbyte) 0xfc)
#define COMMAND_SUSPEND ((jbyte) 0xfd)
#define COMMAND_CLOSE ((jbyte) 0xfe)
#define COMMAND_OPEN ((jbyte) 0xff)

static jfieldID context_field(JNIEnv *env, jobject self) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "context", "J");
}

static Camera *usb_camera(JNIEnv *env, jobject self) {
    return (Camera *) (intptr_t) (*env)->GetLongField(env, self, context_field(env, self));
}

static jint call_int(JNIEnv *env, jobject object, const char *name) {
    jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, object), name, "()I");
    return (*env)->CallIntMethod(env, object, method);
}

/* The device must still be in the USB manager's list, with access granted */
static int usb_device_ready(JNIEnv *env, Camera *c) {
    jclass managerClass = (*env)->GetObjectClass(env, c->usb_manager);
    jmethodID getDeviceList = (*env)->GetMethodID(env, managerClass, "getDeviceList", "()Ljava/util/HashMap;");
    jmethodID hasPermission = (*env)->GetMethodID(env, managerClass, "hasPermission",
            "(Landroid/hardware/usb/UsbDevice;)Z");
    jobject list = (*env)->CallObjectMethod(env, c->usb_manager, getDeviceList);
    jmethodID containsValue = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, list), "containsValue",
            "(Ljava/lang/Object;)Z");
    if (!(*env)->CallBooleanMethod(env, list, containsValue, c->usb_device)) {
        return ERROR_NO_DEVICE;
    }
    if (!(*env)->CallBooleanMethod(env, c->usb_manager, hasPermission, c->usb_device)) {
        return ERROR_ACCESS;
    }
    return SUCCESS;
}

JNIEXPORT jlong JNICALL Java_com_elbenex_seekware_SeekUSB_init(JNIEnv *env, jobject self, jobject manager,
        jobject device) {
    if (manager == NULL || device == NULL || call_int(env, device, "getVendorId") != USB_VENDOR_ID) {
        return 0;
    }
    Camera *c = malloc(sizeof(Camera));
    camera_reset(c);
    c->random ^= (uint32_t) call_int(env, device, "getProductId");
    c->usb_manager = (*env)->NewGlobalRef(env, manager);
    c->usb_device = (*env)->NewGlobalRef(env, device);
    (*env)->SetLongField(env, self, context_field(env, self), (jlong) (intptr_t) c);
    return (jlong) (intptr_t) c;
}

JNIEXPORT void JNICALL Java_com_elbenex_seekware_SeekUSB_deinit(JNIEnv *env, jobject self) {
    Camera *c = usb_camera(env, self);
    if (c != NULL) {
        (*env)->DeleteGlobalRef(env, c->usb_manager);
        (*env)->DeleteGlobalRef(env, c->usb_device);
        free(c);
        (*env)->SetLongField(env, self, context_field(env, self), 0);
    }
}

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekUSB_open(JNIEnv *env, jobject self) {
    Camera *c = usb_camera(env, self);
    if (c == NULL) {
        return ERROR_NO_DEVICE;
    }
    int status = usb_device_ready(env, c);
    return status < 0 ? status : camera_open(c);
}

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekUSB_close(JNIEnv *env, jobject self) {
    Camera *c = usb_camera(env, self);
    return c == NULL ? ERROR_NO_DEVICE : camera_close(c);
}

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekUSB_getFactorySettings(JNIEnv *env, jobject self,
        jbyteArray output) {
    Camera *c = usb_camera(env, self);
    if (c == NULL || !c->opened) {
        return ERROR_NO_DEVICE;
    }
    uint8_t settings[FACTORY_SETTINGS_SIZE];
    factory_settings(settings);
    return copy_out(env, output, settings, FACTORY_SETTINGS_SIZE);
}

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekUSB_reboot(JNIEnv *env, jobject self, jint ms) {
    Camera *c = usb_camera(env, self);
    if (c == NULL || !c->opened) {
        return ERROR_NO_DEVICE;
    }
    sleep_seconds(ms / 1000.0);
    return camera_close(c);
}

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekUSB_getFrame(JNIEnv *env, jobject self, jbyteArray output) {
    Camera *c = usb_camera(env, self);
    if (c == NULL) {
        return ERROR_NO_DEVICE;
    }
    int size = (*env)->GetArrayLength(env, output);
    jbyte *data = (*env)->GetByteArrayElements(env, output, NULL);
    int status = camera_frame(c, (uint8_t *) data, size);
    (*env)->ReleaseByteArrayElements(env, output, data, status == SUCCESS ? 0 : JNI_ABORT);
    return status;
}

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekUSB_peripheralControl(JNIEnv *env, jobject self,
        jbyte peripheral, jbyte command) {
    Camera *c = usb_camera(env, self);
    if (c == NULL || !c->opened) {
        return ERROR_NO_DEVICE;
    }
    if (peripheral == PERIPHERAL_TIMESTAMP) {
        return SUCCESS;
    }
    if (peripheral != PERIPHERAL_SHUTTER) {
        return ERROR_INVALID_PARAM;
    }
    switch (command) {
        case COMMAND_TRIGGER:
            c->shutter_pending = 1;
            return SUCCESS;
        case COMMAND_RESUME:
            c->shutter_suspended = 0;
            return SUCCESS;
        case COMMAND_SUSPEND:
            c->shutter_suspended = 1;
            return SUCCESS;
        case COMMAND_CLOSE:
            c->shutter_closed = 1;
            return SUCCESS;
        case COMMAND_OPEN:
            c->shutter_closed = 0;
            return SUCCESS;
        default:
            return ERROR_INVALID_PARAM;
    }
}

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekUSB_getFirmwareInfo(JNIEnv *env, jobject self, jint key,
        jbyteArray output) {
    Camera *c = usb_camera(env, self);
    if (c == NULL || !c->opened) {
        return ERROR_NO_DEVICE;
    }
    int size = (*env)->GetArrayLength(env, output);
    uint8_t *info = calloc(size > 0 ? size : 1, 1);
    int status = firmware_info(c, key, info, size);
    if (status == SUCCESS) {
        copy_out(env, output, info, size);
    }
    free(info);
    return status;
}

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekUSB_setOpMode(JNIEnv *env, jobject self, jshort mode) {
    Camera *c = usb_camera(env, self);
    if (c == NULL || !c->opened) {
        return ERROR_NO_DEVICE;
    }
    if (mode != OP_MODE_SLEEP && mode != OP_MODE_RUN) {
        return ERROR_INVALID_PARAM;
    }
    if (mode == OP_MODE_RUN && !c->running) {
        /* the camera calibrates against its shutter as it wakes up */
        c->shutter_pending = 1;
    }
    c->op_mode = mode;
    c->running = mode == OP_MODE_RUN;
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekUSB_setIpMode(JNIEnv *env, jobject self, jshort mode) {
    Camera *c = usb_camera(env, self);
    if (c == NULL || !c->opened) {
        return ERROR_NO_DEVICE;
    }
    c->ip_mode = mode;
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekUSB_getOpMode(JNIEnv *env, jobject self, jobject mode) {
    Camera *c = usb_camera(env, self);
    return c == NULL || !c->opened ? ERROR_NO_DEVICE : c->op_mode;
}

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekUSB_getIpMode(JNIEnv *env, jobject self, jobject mode) {
    Camera *c = usb_camera(env, self);
    return c == NULL || !c->opened ? ERROR_NO_DEVICE : c->ip_mode;
}

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekUSB_getChipId(JNIEnv *env, jobject self, jbyteArray output) {
    Camera *c = usb_camera(env, self);
    if (c == NULL || !c->opened) {
        return ERROR_NO_DEVICE;
    }
    static const uint8_t chip_id[CHIP_ID_SIZE] = {0xd4, 0, 0xc3, 0, 0xb2, 0, 0xa1, 0, 0xc0, 0, 0x5e, 0};
    return copy_out(env, output, chip_id, CHIP_ID_SIZE);
}

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekUSB_flashWrite(JNIEnv *env, jobject self, jint region,
        jint size, jbyteArray input, jobject listener) {
    Camera *c = usb_camera(env, self);
    if (c == NULL || !c->opened) {
        return ERROR_NO_DEVICE;
    }
    return flash_write(env, region, size, listener);
}
#endif

#ifdef SEEK_SPI
/* ---- SeekSPI: the one sensor on the board's SPI bus ---- */

static Camera spi;

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekSPI_open(JNIEnv *env, jobject self) {
    camera_reset(&spi);
    camera_open(&spi);
    spi.running = 1;
    return SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekSPI_close(JNIEnv *env, jobject self) {
    return camera_close(&spi);
}

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekSPI_getFrame(JNIEnv *env, jobject self, jbyteArray output,
        jshort type) {
    int size = (*env)->GetArrayLength(env, output);
    jbyte *data = (*env)->GetByteArrayElements(env, output, NULL);
    int status = camera_frame(&spi, (uint8_t *) data, size);
    (*env)->ReleaseByteArrayElements(env, output, data, status == SUCCESS ? 0 : JNI_ABORT);
    return status;
}

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekSPI_flashWrite(JNIEnv *env, jobject self, jint address,
        jint size, jbyteArray input, jobject listener) {
    if (!spi.opened) {
        return ERROR_NO_DEVICE;
    }
    /* every address the driver writes to holds the new image */
    return flash_write(env, 0, size, listener);
}

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekSPI_getFirmwareInfo(JNIEnv *env, jobject self, jint key,
        jbyteArray output) {
    if (!spi.opened) {
        return ERROR_NO_DEVICE;
    }
    int size = (*env)->GetArrayLength(env, output);
    uint8_t *info = calloc(size > 0 ? size : 1, 1);
    int status = firmware_info(&spi, key, info, size);
    if (status == SUCCESS) {
        copy_out(env, output, info, size);
    }
    free(info);
    return status;
}

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekSPI_getFactorySettings(JNIEnv *env, jobject self,
        jbyteArray output) {
    if (!spi.opened) {
        return ERROR_NO_DEVICE;
    }
    uint8_t settings[FACTORY_SETTINGS_SIZE];
    factory_settings(settings);
    return copy_out(env, output, settings, FACTORY_SETTINGS_SIZE);
}

JNIEXPORT jint JNICALL Java_com_elbenex_seekware_SeekSPI_getOperatingCharacteristics(JNIEnv *env, jobject self,
        jbyteArray output) {
    if (!spi.opened) {
        return ERROR_NO_DEVICE;
    }
    uint8_t chars[OPERATING_CHARS_SIZE];
    firmware_info(&spi, OPERATING_CHARACTERISTICS, chars, OPERATING_CHARS_SIZE);
    return copy_out(env, output, chars, OPERATING_CHARS_SIZE);
}

JNIEXPORT jstring JNICALL Java_com_elbenex_seekware_SeekSPI_getChipId(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, spi.opened ? "5EC0A1B2C3D4" : "????????????");
}
#endif
