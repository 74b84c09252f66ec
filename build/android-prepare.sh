#!/usr/bin/env bash
# android-prepare.sh <src/main dir> <target dir> <framework-res.apk> <excluded sources>
# 1. unzips each AAR that maven-dependency-plugin copied to <target>/aars and <target>/test-aars,
# 2. puts their classes.jar (and libs/*.jar) into <target>/classes resp. <target>/test-classes,
# 3. links the app's res/ and assets/ plus every AAR's res/ against the framework with aapt, writing
#      <target>/generated-sources/r/**/R.java  (app package + each AAR's package, same ids)
#      <target>/resources.ap_                   (resources.arsc + compiled res + manifest)
# 4. links into <target>/src-view every source that javac and kotlinc build: src/main/java less the
#    excluded paths (whitespace-separated, relative to src/main/java; a ButterKnife binder X$..$$ViewBinder
#    goes with X.java), stubs/java, stubs/server, stubs/im-server and R.
set -euo pipefail
main=$1; target=$2; framework=$3; excluded=${4:-}
root=$(cd "$main/../.." && pwd)

explode() {  # explode <dir with .aar files> <classes dir>
  local aar d j
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    if [ ! -e "$aar" ]; then continue; fi
    d=${aar%.aar}
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
explode "$target/aars" "$target/classes"
explode "$target/test-aars" "$target/test-classes"

res=(-S "$main/res")
pkgs=()
for d in "$target"/aars/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi
assets=()
if [ -d "$main/assets" ]; then assets=(-A "$main/assets"); fi
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" "${extra[@]}"

view=$target/src-view
rm -rf "$view"; mkdir -p "$view"
declare -A skip=()
for f in $excluded; do skip[$f]=1; done
link() {  # link <source root>
  local f
  [ -d "$1" ] || return 0
  (cd "$1" && find . -name '*.java' -o -name '*.kt') | sed 's|^\./||' | while read -r f; do
    if [ -n "${skip[$f]:-}" ] || [ -n "${skip[${f%%\$*}.java]:-}" ]; then continue; fi
    mkdir -p "$view/$(dirname "$f")"
    ln -s "$1/$f" "$view/$f"
  done
}
link "$main/java"
link "$root/stubs/java"
link "$root/stubs/server"
link "$root/stubs/im-server"
link "$target/generated-sources/r"
