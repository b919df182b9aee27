#!/usr/bin/env python3
"""Build step: unpacks the library AARs, makes R for the app and the libraries with Debian's aapt (v1),
compiles R, and builds the native engine stand-in.  Usage: android-resources.py <basedir> <build dir>"""
import glob, os, re, shutil, subprocess, sys, zipfile

base, target = sys.argv[1], sys.argv[2]
aar_files = os.path.join(target, 'aar-files')
aar_dir = os.path.join(target, 'aar')
classes = os.path.join(target, 'classes')
test_classes = os.path.join(target, 'test-classes')
gen = os.path.join(target, 'generated-sources', 'r')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
TEST_AARS = ('androidx.test',)


def run(*cmd, **kw):
    subprocess.run(cmd, check=True, **kw)


def unpack():
    """Each AAR into target/aar/<name>; its classes (and libs/*.jar) into the class path."""
    shutil.rmtree(aar_dir, ignore_errors=True)
    for aar in sorted(glob.glob(os.path.join(aar_files, '*.aar'))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(aar_dir, name)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        dest = test_classes if name.startswith(TEST_AARS) else classes
        os.makedirs(dest, exist_ok=True)
        for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if not member.startswith('META-INF/') or member.startswith('META-INF/services/') \
                                or member.endswith('.kotlin_module'):
                            z.extract(member, dest)


def fix_values(path):
    """Rewrites what aapt v1 cannot read in values written for aapt2."""
    text = open(path, encoding='utf-8').read()
    orig = text
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    for k, v in macros.items():
        text = text.replace('@macro/' + k, v)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    text = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
    text = text.replace('<attr name="android:lStar"/>', '')

    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr\b[^>]*name="([^"]+)"', line)
            if a and '/>' in line:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    text = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, text, flags=re.S)
    if text != orig:
        open(path, 'w', encoding='utf-8').write(text)
    return macros


def fix_res(res):
    macros = {}
    for values in glob.glob(os.path.join(res, 'values*', '*.xml')):
        macros.update(fix_values(values))
    for xml in glob.glob(os.path.join(res, '*', '*.xml')):
        if os.path.basename(os.path.dirname(xml)).startswith('values'):
            continue
        text = open(xml, encoding='utf-8').read()
        new = re.sub(r'"@id/', '"@+id/', text)
        for k, v in macros.items():
            new = new.replace('@macro/' + k, v)
        if new != text:
            open(xml, 'w', encoding='utf-8').write(new)


def manifest_package(d):
    m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read())
    return m.group(1) if m else None


def lstar_id():
    jar = glob.glob(os.path.expanduser('~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar'))[0]
    out = subprocess.run(['javap', '-constants', '-cp', jar, 'android.R$attr'], capture_output=True, text=True).stdout
    return int(re.search(r'int lStar = (\d+);', out).group(1))


def put_back_lstar(java, lstar):
    """aapt v1 cannot take android:lStar (API 31); it goes back into ColorStateListItem here."""
    text = open(java, encoding='utf-8').read()
    m = re.search(r'(public static final int\[\] ColorStateListItem = \{)([^}]*)(\};)', text)
    if not m:
        return
    ids = [int(x, 16) for x in re.findall(r'0x([0-9a-fA-F]+)', m.group(2))]
    ids.append(lstar)
    ids.sort()
    pos = ids.index(lstar)
    text = text[:m.start(2)] + ' ' + ', '.join('0x%08x' % i for i in ids) + ' ' + text[m.end(2):]

    def shift(mm):
        v = int(mm.group(2))
        return mm.group(1) + str(v + 1 if v >= pos else v) + ';'
    text = re.sub(r'(public static final int ColorStateListItem_\w+ = )(\d+);', shift, text)
    text = text.replace('public static final int ColorStateListItem_android_alpha',
                        'public static final int ColorStateListItem_android_lStar = %d;\n        '
                        'public static final int ColorStateListItem_android_alpha' % pos, 1)
    open(java, 'w', encoding='utf-8').write(text)


def strip_comments(java):
    text = open(java, encoding='utf-8').read()
    open(java, 'w', encoding='utf-8').write(re.sub(r'/\*.*?\*/', '', text, flags=re.S))


def main():
    stamp = os.path.join(target, 'aar', '.stamp')
    newest = max([os.path.getmtime(p) for p in glob.glob(os.path.join(aar_files, '*.aar'))] +
                 [os.path.getmtime(os.path.join(base, 'pom.xml'))])
    if not os.path.exists(stamp) or os.path.getmtime(stamp) < newest:
        unpack()
        for d in glob.glob(os.path.join(aar_dir, '*', 'res')):
            fix_res(d)
        open(stamp, 'w').close()

    libs = [d for d in sorted(glob.glob(os.path.join(aar_dir, '*'))) if not os.path.basename(d).startswith(TEST_AARS)]
    res_dirs = [d + '/res' for d in libs if os.path.isdir(d + '/res') and os.listdir(d + '/res')]
    packages = sorted({p for p in (manifest_package(d) for d in libs if os.path.exists(d + '/AndroidManifest.xml')) if p} - {'co.ixdavio'})
    app_r = os.path.join(gen, 'co', 'ixdavio', 'R.java')
    old_r = open(app_r, encoding='utf-8').read() if os.path.exists(app_r) else None
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--max-res-version', '29',
           '-M', os.path.join(base, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
           '-S', os.path.join(base, 'src/main/res')]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-A', os.path.join(base, 'src/main/assets'), '--extra-packages', ':'.join(packages),
            '-J', gen, '-F', os.path.join(target, 'app.ap_')]
    run(*cmd)
    lstar = lstar_id()
    javas = glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True)
    for java in javas:
        strip_comments(java)
        put_back_lstar(java, lstar)
    # javac copies R's ids into the classes that use them: when the ids change, the app's classes are built anew.
    if old_r is not None and open(app_r, encoding='utf-8').read() != old_r:
        shutil.rmtree(os.path.join(classes, 'co/ixdavio'), ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    run('javac', '-nowarn', '-d', classes, *javas)

    native = os.path.join(target, 'native')
    os.makedirs(native, exist_ok=True)
    run('bash', os.path.join(base, 'stubs/mcr/build.sh'), native)


main()
