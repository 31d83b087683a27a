#!/bin/sh
# Builds the host JNI stand-ins of stubs/native (one .so per library name that the code loads).
set -e
OUT="$1"; mkdir -p "$OUT"
JH="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}"
[ -d stubs/native ] || exit 0
for d in stubs/native/*/; do
  [ -d "$d" ] || continue
  n=$(basename "$d")
  gcc -shared -fPIC -O1 -I"$JH/include" -I"$JH/include/linux" -o "$OUT/lib$n.so" "$d"*.c
done
