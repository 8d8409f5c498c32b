#!/usr/bin/env bash
# Run by the pom before compiling: unpacks each AAR that target/aar holds, puts its jars in
# target/classes, makes R for the app and every AAR with Debian's aapt, packs the resources into
# target/resources.ap_, and tells Robolectric where they are.
set -e
t=target
mkdir -p $t/classes/com/android/tools $t/generated-sources/r
res=
pkgs=
for a in $t/aar/*.aar; do
    d=${a%.aar}
    rm -rf $d
    unzip -qo $a -d $d
    for j in $d/classes.jar $d/libs/*.jar; do
        if [ -f $j ]; then unzip -qo $j -d $t/classes; fi
    done
    if [ -d $d/res ]; then res="$res -S $d/res"; fi
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res $res --extra-packages ${pkgs#:} \
    -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
    $PWD/$t/resources.ap_ $PWD/src/main/AndroidManifest.xml > $t/classes/com/android/tools/test_config.properties
