#!/usr/bin/env bash
# Builds the stand-in for the camera's native drivers (stubs/native/seekcamera.c) for this machine:
# target/native/libseekusb.so and target/native/libseekspi.so, which SeekUSB and SeekSPI load.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
jdk="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
include="$jdk/include"
if [ -n "${JAVA_HOME:-}" ] && [ -f "$JAVA_HOME/include/jni.h" ]; then include="$JAVA_HOME/include"; fi
out="$base/target/native"
mkdir -p "$out"
for driver in usb spi; do
    gcc -shared -fPIC -O2 -Wall -D"SEEK_$(echo $driver | tr a-z A-Z)" \
        -I"$include" -I"$include/linux" \
        -o "$out/libseek$driver.so" "$base/stubs/native/seekcamera.c" -lm
done
