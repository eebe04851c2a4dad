#!/usr/bin/env bash
set -euo pipefail; T=$1; MANIFEST=$2; RES=$3; CP=$4; FW=/usr/share/android-framework-res/framework-res.apk
out=$T/aar-res; gen=$T/generated-sources/r; rm -rf "$out" "$gen"; mkdir -p "$out" "$gen"; S=(-S "$RES"); pkgs=()
IFS=: read -ra jars <<< "$CP"
for j in "${jars[@]}"; do aar=${j%.jar}.aar; [ -f "$aar" ] || continue; d=$out/$(basename "${j%.jar}")
  unzip -q -o "$aar" 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ]; then S+=(-S "$d/res"); fi; if [ -s "$d/R.txt" ] && [ -n "$pkg" ]; then pkgs+=("$pkg"); fi; done
find "$out" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' -e '/android:(lStar)/d'   # aapt2-only syntax; API 31 attr
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)     # each library with an R.txt gets an R (full merged ids)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" -I "$FW" "${S[@]}" -J "$gen" \
  -F "$T/app.ap_" ${extra:+--extra-packages "$extra"}
