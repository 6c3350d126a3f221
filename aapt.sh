#!/bin/bash
# Run by Maven (generate-sources): unpacks the support libraries' AARs, puts their classes in
# target/classes and makes R and target/resources.apk from src/main/res and their res with aapt.
set -e
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/generated-sources/r $T/classes
res=() pkgs=()
for a in $T/aars/*.aar; do
    d=$T/aar-x/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && { unzip -qo "$j" -d $T/classes -x "META-INF/*" || [ $? = 11 ]; }
    done
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --custom-package yep.majorapps.breakingnewsglobal --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J $T/generated-sources/r -F $T/resources.apk
