#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the copied AARs, puts the classes of every unpacked
# AAR into target/classes, makes R and the resource package with aapt, and writes the file by which
# Robolectric finds the manifest and resources.
# Arguments: project dir, folder of the copied AARs, build dir.
set -euo pipefail
base="$1"; aars="$2"; target="$3"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/robolectric-config/com/android/tools"

# each AAR is unpacked into a folder beside it; the group stays in the path, so the two
# artifacts named "runtime" (android.arch.core, android.arch.lifecycle) keep apart
while IFS= read -r -d '' file; do
    dir="${file%.aar}"
    [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$file" -d "$dir"; }
done < <(find "$aars" -name '*.aar' -print0)

res_args=(); packages=()
while IFS= read -r -d '' aar; do
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res_args+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done < <(find "$aars" -name AndroidManifest.xml -printf '%h\0' | sort -z)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"

cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=sipl.bombinobizapp
PROPS
