#!/usr/bin/env bash
# Unpacks the AAR dependencies copied by maven-dependency-plugin, puts their classes on the
# class path (target/classes, target/test-classes) and links the resources with Debian's aapt:
# R classes for the app package and every R package the code imports, and target/resources.ap_
# that Robolectric loads.  Usage: aar.sh <basedir> <build dir> <extra R packages, ':'-joined>
set -euo pipefail
base="$1"; out="$2"; pkgs="$3"
cache="${HOME}/.m2/aar-cache"
mkdir -p "$cache"
unpack() { # <aar> -> cache folder (once per file name)
  local aar="$1" name d
  name="$(basename "$aar" .aar)"; d="$cache/$name"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d/x" "$d/classes"
    unzip -q -o "$aar" -d "$d/x"
    for j in "$d"/x/classes.jar "$d"/x/libs/*.jar; do
      [ -f "$j" ] && unzip -qq -o "$j" -d "$d/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
    done
    if [ -d "$d/x/res" ]; then # aapt 1 rejects these two forms of newer AndroidX res
      find "$d/x/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"( )?/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e '/<attr name="android:lStar"/d' -e '/android:lStar=/d' {} +
      # aapt 1 wants forward id references in layouts declared (Material)
      [ -d "$d/x/res/layout" ] && find "$d/x/res" -path '*layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
      # and an attribute listed twice in one declare-styleable (constraintlayout)
      find "$d/x/res" -path '*values*' -name '*.xml' -exec python3 -c '
import re, sys
for f in sys.argv[1:]:
    s = open(f, encoding="utf-8").read()
    def dedupe(m):
        seen = set(); out = []
        for line in m.group(0).split("\n"):
            a = re.search(r"<attr name=\"(android:[^\"]+)\"", line)
            if a and a.group(1) in seen: continue
            if a: seen.add(a.group(1))
            out.append(line)
        return "\n".join(out)
    t = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, s, flags=re.S)
    if t != s: open(f, "w", encoding="utf-8").write(t)
' {} +
    fi
    touch "$d/.done"
  fi
  echo "$d"
}
mkdir -p "$out/classes" "$out/test-classes"
res_args=(); aar_pkgs=()
for aar in "$out"/aar-files/*.aar; do
  [ -f "$aar" ] || continue
  d="$(unpack "$aar")"
  cp -rl --remove-destination "$d/classes/." "$out/classes/" 2>/dev/null || cp -r "$d/classes/." "$out/classes/"
  if [ -d "$d/x/res" ] && [ -n "$(ls -A "$d/x/res")" ]; then
    res_args+=(-S "$d/x/res")
    p="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/x/AndroidManifest.xml" | head -1)"
    [ -n "$p" ] && aar_pkgs+=("$p")
  fi
done
for aar in "$out"/aar-files-test/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$out/aar-files/$(basename "$aar")" ] && continue
  d="$(unpack "$aar")"
  cp -r "$d/classes/." "$out/test-classes/"
done
gen="$out/generated-r"; rm -rf "$gen"; mkdir -p "$gen"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
all_pkgs="$(printf '%s\n' "${aar_pkgs[@]}" | tr ':' '\n' | sort -u | paste -sd: -)"
[ -n "$pkgs" ] && all_pkgs="$all_pkgs:$pkgs"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$all_pkgs" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$out/resources.ap_"
# the AARs' code reads ColorStateListItem_android_lStar, whose attribute aapt 1 cannot know (API 31):
# it reads androidx's own lStar at that index instead
grep -rl 'int ColorStateListItem_lStar' "$gen" | xargs -r sed -i -E \
  's/^(\s*public static (final )?int) ColorStateListItem_lStar = ([0-9]+);/&\n\1 ColorStateListItem_android_lStar = \3;/'
mkdir -p "$out/r-classes"
find "$gen" -name R.java > "$out/r-sources.txt"
javac -nowarn -d "$out/r-classes" @"$out/r-sources.txt"
cp -r "$out/r-classes/." "$out/classes/"
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=alnera.ru.ctv
PROPS
