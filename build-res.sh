#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/, puts their classes on the class
# paths and links the app's resources with theirs: R.java for every package and target/resources.ap_.
set -e
cd target
res=""
packages=""
unpack() { # aar folder, classes folder
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$1/$(basename "$aar" .aar)"
        rm -rf "$dir"
        unzip -q "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
        done
        if [ "$2" = classes ]; then
            if [ -d "$dir/res" ]; then
                # aapt v1 reads no aapt2 <id name="x"/> in values.xml.
                find "$dir/res" -name 'values*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
                res="$res -S $dir/res"
            fi
            packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        fi
    done
}
mkdir -p classes test-classes generated-sources/r
unpack aar classes
unpack test-aar test-classes
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    --extra-packages "${packages#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_
