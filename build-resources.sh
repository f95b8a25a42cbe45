#!/bin/sh
# Called by the build with the paths of the AAR dependencies: puts each one's classes in
# target/classes and compiles the app's resources and assets, with the AARs' resources, into
# target/resources.ap_ and the R classes, using Debian's aapt.
set -e
res=
packages=
n=0
rm -rf target/aar
mkdir -p target/aar target/classes target/generated-sources/r
for aar in "$@"; do
    n=$((n + 1))
    dir=target/aar/$n
    unzip -q "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d target/classes
    fi
    if [ -n "$(ls "$dir/res" 2>/dev/null)" ]; then
        res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
aapt package -m -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ --extra-packages "${packages#:}"
