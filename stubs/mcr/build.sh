#!/bin/sh
# Builds the stand-ins for the native engine libraries (libmcr.so, libc++_shared.so) into $1.
set -e
out=${1:?usage: build.sh <outdir>}
here=$(cd "$(dirname "$0")" && pwd)
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" "$here/mcr.c" -o "$out/libmcr.so"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" "$here/cxx_shared.c" -o "$out/libc++_shared.so"
