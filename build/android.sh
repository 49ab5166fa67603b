#!/usr/bin/env bash
# The Android steps that no served Maven plugin does, run by pom.xml at generate-sources:
#  1. the kotlin-android-extensions compiler plugin, repackaged for kotlin-maven-plugin (build/kae);
#  2. each AAR that Maven copied to target/aars: its classes.jar into target/classes, its res/ into
#     target/aar/<name>/res, with the three rewrites Debian's aapt (v1) needs;
#  3. Debian's aapt: R classes (the app's and each library's package) and the resource apk;
#  4. Robolectric's test config naming the manifest and that apk.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk

if [ ! -f "$t/kae/kae.jar" ]; then
    mvn -B -q -f "$base/build/kae/pom.xml" package -Dkae.out="$t/kae/kae.jar"
fi

rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r"
res_args=()
packages=com.cjt2325.cameralibrary
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$t/classes" && jar xf "$dir/classes.jar"); fi
    for lib in "$dir"/libs/*.jar; do
        if [ -f "$lib" ]; then (cd "$t/classes" && jar xf "$lib"); fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
            's{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
             s{(<attr\b[^>]*name="android:[^"]*"[^>]*>)}{($x = $1) =~ s/\s+format="[^"]*"//; $x}ge' {} +
        find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages=$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
    fi
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" -J "$t/generated-sources/r" --extra-packages "$packages" -F "$t/resources.ap_"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.dalletec.igcse
PROPS
