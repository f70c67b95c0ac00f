#!/usr/bin/env bash
# Run by Maven (generate-sources) from target/: opens each AAR, unzips its classes.jar into
# target/classes (main) or target/test-classes (test-only AARs), and packages the manifest, res/
# and assets/ with aapt into target/app.ap_, giving menudrawer its R.
set -e
FRAMEWORK_RES=$1
unpack() {
  for a in $(find aars/$1 -name '*.aar'); do
    d=aar-x/$1/$(dirname $a | tr / _); mkdir -p $d $2
    (cd $d && jar xf ../../../$a)
    if [ -f $d/classes.jar ]; then (cd $2 && jar xf ../$d/classes.jar); fi
  done
}
unpack main classes
unpack test test-classes
md=$(dirname $(find aar-x/main -path '*menudrawer*' -name AndroidManifest.xml))
mkdir -p aapt-r generated-sources/menudrawer-r/net/simonvt/menudrawer
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res -S $md/res \
  -A ../src/main/assets -I "$FRAMEWORK_RES" --extra-packages net.simonvt.menudrawer \
  -J aapt-r --output-text-symbols aapt-r -F app.ap_
cp aapt-r/net/simonvt/menudrawer/R.java generated-sources/menudrawer-r/net/simonvt/menudrawer/
