// The Android steps of the build, run by gmavenplus in generate-sources (see pom.xml):
//  1. each AAR dependency is unpacked under target/aars, and its classes.jar and libs/*.jar take its place
//     on the compile and test class paths;
//  2. src/main/java, less the files named in build/left-out.txt, is copied to target/generated-sources/java,
//     which becomes the compile source root beside stubs/;
//  3. src/main/res and the AARs' res/ are packaged by aapt against the API-29 framework into target/resources.ap_,
//     the R classes are written for the app's packages and for every AAR's package, and Robolectric is told
//     where they are through com/android/tools/test_config.properties on the test class path.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.manager.ArtifactHandlerManager

File base = project.basedir
File target = new File(project.build.directory)
String aapt = project.properties['aapt']
String frameworkRes = project.properties['framework.res']
String appPackage = 'com.raldanor.musicplayer'

// ---- 1. AARs onto the class paths -------------------------------------------------------------------------
def jarHandler = session.container.lookup(ArtifactHandlerManager).getArtifactHandler('jar')
def aars = []   // [package, unpacked dir]
def artifacts = new LinkedHashSet()
project.artifacts.each { a ->
    if (a.type != 'aar') { artifacts << a; return }
    File dir = new File(target, "aars/${a.groupId}/${a.artifactId}-${a.version}")
    File done = new File(dir, '.unpacked')
    if (!done.exists()) {
        dir.deleteDir()
        ant.unzip(src: a.file, dest: dir)
        done.text = ''
    }
    def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort() ?: [])
    jars.findAll { it.exists() }.eachWithIndex { File jar, int i ->
        def c = new DefaultArtifact(a.groupId, a.artifactId, a.version, a.scope, 'jar', i == 0 ? null : jar.name - '.jar', jarHandler)
        c.file = jar
        artifacts << c
    }
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists()) aars << [(manifest.text =~ /package="([^"]+)"/)[0][1], dir]
}
project.resolvedArtifacts = artifacts     // each mojo filters these by its scope

// ---- 2. Sources, less the files left out -------------------------------------------------------------------
File javaSrc = new File(base, 'src/main/java')
File included = new File(target, 'generated-sources/java')
def leftOut = new File(base, 'build/left-out.txt').readLines()*.replaceAll(/#.*/, '')*.trim().findAll()
def isLeftOut = { String rel -> leftOut.any { it == rel || (it.endsWith('/') && rel.startsWith(it)) } }
included.deleteDir()
int kept = 0
javaSrc.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
    String rel = javaSrc.toPath().relativize(f.toPath()).toString().replace('\\', '/')
    if (isLeftOut(rel)) return
    File to = new File(included, rel)
    to.parentFile.mkdirs()
    java.nio.file.Files.copy(f.toPath(), to.toPath())
    kept++
}
log.info("Sources: ${kept} files in the build, ${leftOut.size()} entries of build/left-out.txt left out")
project.compileSourceRoots.clear()
project.addCompileSourceRoot(included.path)
File stubs = new File(base, 'stubs')      // stand-ins for outside code that can't be had (README.md names each)
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)

// ---- 3. Resources ------------------------------------------------------------------------------------------
// What the API-29 framework holds publicly: library resources naming anything else are left out of the link.
def fwPublic = [] as Set
new ProcessBuilder(aapt, 'dump', 'resources', frameworkRes).redirectErrorStream(true).start().inputStream.eachLine { line ->
    def m = line =~ /spec resource 0x[0-9a-f]+ android:(\w+)\/(\S+): flags=0x([0-9a-f]+)/
    if (m && (Long.parseLong(m[0][3], 16) & 0x40000000L)) fwPublic << "${m[0][1]}/${m[0][2]}".toString()
}
def known = { String type, String name -> fwPublic.contains("${type}/${name}".toString()) }
// android:X attribute uses and @android:type/name / ?android:attr/name references, each checked against fwPublic
def unknownRef = { String text ->
    (text =~ /[@?]android:(?:(\w+)\/)?([\w.]+)/).any { m -> !known(m[1] ?: 'attr', m[2]) }
}

File resOut = new File(target, 'aar-res')
def resDirs = []
aars.each { pkg, File dir ->
    File res = new File(dir, 'res')
    if (!res.isDirectory() || !res.list()) return
    File out = new File(resOut, "${dir.parentFile.name}/${dir.name}")
    File filtered = new File(out.path + '.filtered')
    if (!filtered.exists()) {
        out.deleteDir()
        def macros = [:]    // aapt2's <macro>s, which aapt doesn't know: each use takes its value
        res.eachFileRecurse(groovy.io.FileType.FILES) { File f ->
            if (f.parentFile.name.startsWith('values')) (f.getText('UTF-8') =~ /(?s)<macro name="(\w+)">(.*?)<\/macro>/).each { macros[it[1]] = it[2].trim() }
        }
        res.eachDir { File folder ->
            def v = folder.name =~ /-v(\d+)(-|$)/
            if (v && (v[0][1] as int) > 29) return          // newer than the framework that links them
            folder.eachFile { File f ->
                File to = new File(out, "${folder.name}/${f.name}")
                to.parentFile.mkdirs()
                if (!f.name.endsWith('.xml')) { java.nio.file.Files.copy(f.toPath(), to.toPath()); return }
                String text = f.getText('UTF-8').replaceAll(/@macro\/(\w+)/) { all, n -> macros[n] }
                if (folder.name.startsWith('values')) {
                    // drop the items, attrs and whole styles that name what the framework lacks
                    text = text.replaceAll(/(?s)<item name="android:(\w+)"[^>]*?(?:\/>|>.*?<\/item>)/) { all, n -> known('attr', n) ? all : '' }
                    text = text.replaceAll(/(?s)<attr\b[^>]*?name="android:(\w+)"[^>]*?(?:\/>|>.*?<\/attr>)/) { all, n ->
                        known('attr', n) ? all.replaceAll(/\s+format="[^"]*"/, '') : '' }
                    text = text.replaceAll(/(?s)<macro\b.*?<\/macro>/, '')           // aapt2's alone
                    text = text.replaceAll(/<id\s+name=/, '<item type="id" name=')
                    text = text.replaceAll(/<dimen (name="\w+")>([\d.]+%)<\/dimen>/, '<item type="dimen" format="fraction" $1>$2</item>')
                    text = text.replaceAll(/(?s)<item([^>]*)>([^<]*)<\/item>/) { all, attrs, value -> unknownRef(value) ? '' : all }
                    text = text.replaceAll(/(?s)<(style|color|drawable|dimen|integer|bool|string)\b([^>]*)\/>/) { all, tag, attrs -> unknownRef(attrs) ? '' : all }
                    text = text.replaceAll(/(?s)<(color|drawable|dimen|integer|bool)\b([^>]*)>([^<]*)<\/\1>/) { all, tag, attrs, value -> unknownRef(attrs + value) ? '' : all }
                    text = text.replaceAll(/(?s)<style\b([^>]*)>/) { all, attrs -> unknownRef(attrs) ? all.replaceAll(/\s+parent="[^"]*"/, ' parent=""') : all }
                } else {
                    // drop the attributes of other XML files that the framework lacks or that name what it lacks
                    text = text.replaceAll(/\s+android:(\w+)="([^"]*)"/) { all, n, value -> known('attr', n) && !unknownRef(value) ? all : '' }
                    text = text.replaceAll(/\s+\w+:\w+="[?@]android:[^"]*"/) { all -> unknownRef(all) ? '' : all }
                    text = text.replace('"@id/', '"@+id/')         // aapt2 takes ids named before they are declared
                }
                to.setText(text, 'UTF-8')
            }
        }
        filtered.text = ''
    }
    resDirs << out
}

File appRes = new File(base, 'src/main/res')
File manifest = new File(base, 'src/main/AndroidManifest.xml')
File apk = new File(target, 'resources.ap_')
File symbols = new File(target, 'r-txt')
symbols.mkdirs()
def cmd = [aapt, 'package', '-f', '--no-crunch', '--auto-add-overlay', '--min-sdk-version', '21', '--target-sdk-version', '34',
           '-M', manifest.path, '-I', frameworkRes, '-F', apk.path, '--output-text-symbols', symbols.path, '-J', symbols.path]
if (appRes.isDirectory()) cmd += ['-S', appRes.path]
resDirs.each { cmd += ['-S', it.path] }
File assets = new File(base, 'src/main/assets')
if (assets.isDirectory()) cmd += ['-A', assets.path]
def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
String aaptOut = proc.inputStream.text
if (proc.waitFor() != 0) {
    log.error(aaptOut)
    throw new RuntimeException('aapt could not package the resources (above)')
}

// R classes: the app's packages get every symbol; each AAR's package gets the fields of its own R.txt, valued
// from the packaged table, and an id of its own (type 0xff, found by nothing) for what the link left out.
// Fields are not final, as with today's Android build: compiled code reads the ids of the table it runs with.
def table = [:]          // "type name" -> value ('0x..' or '{ ... }')
new File(symbols, 'R.txt').eachLine { line ->
    def p = line.split(' ', 4)
    if (p.length == 4) table["${p[1]} ${p[2]}".toString()] = p[3]
}
int fresh = 0x7fff0000
def writeR = { String pkg, Map fields ->
    def byType = new TreeMap()
    fields.each { key, value ->
        def (type, name) = key.split(' ')
        byType.computeIfAbsent(type) { new TreeMap() }[name] = value
    }
    def sb = new StringBuilder("/* Written by build/android.groovy from aapt's symbols. */\npackage ${pkg};\n\npublic final class R {\n")
    byType.each { type, names ->
        sb << "    public static final class ${type} {\n"
        names.each { name, value ->
            boolean array = value.startsWith('{')
            sb << "        public static ${array ? 'int[]' : 'int'} ${name} = ${array ? 'new int[]' : ''}${value};\n"
        }
        sb << "    }\n"
    }
    sb << "}\n"
    File out = new File(target, "generated-sources/r/${pkg.replace('.', '/')}/R.java")
    out.parentFile.mkdirs()
    out.text = sb.toString()
}
def appPackages = [appPackage] + (project.properties['android.rPackages'] ?: '').split(',')*.trim().findAll()
appPackages.each { writeR(it, table) }
aars.each { pkg, File dir ->
    File rTxt = new File(dir, 'R.txt')
    if (!rTxt.exists() || appPackages.contains(pkg)) return
    def fields = [:]
    def lines = rTxt.readLines()*.split(' ', 4).findAll { it.length == 4 }
    lines.findAll { it[1] != 'styleable' }.each { p ->
        String key = "${p[1]} ${p[2]}"
        fields[key] = table[key] ?: String.format('0x%08x', fresh++)
    }
    // a styleable keeps the packaged array and indices; attributes the link left out are added at its end
    String name = null
    def ids = null
    def flush = { if (name) fields["styleable ${name}".toString()] = '{ ' + ids.join(', ') + ' }' }
    lines.findAll { it[1] == 'styleable' }.each { p ->
        if (p[0] == 'int[]') {
            flush()
            name = p[2]
            def packaged = table["styleable ${name}".toString()]
            ids = packaged ? (packaged =~ /0x[0-9a-fA-F]+/).collect { it } : []
            return
        }
        String key = "styleable ${p[2]}"
        if (table[key] != null && table["styleable ${name}".toString()]) { fields[key] = table[key]; return }
        fields[key] = ids.size().toString()
        ids << String.format('0x%08x', fresh++)
    }
    flush()
    writeR(pkg, fields)
}
project.addCompileSourceRoot(new File(target, 'generated-sources/r').path)

File config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${manifest.absolutePath}
android_resource_apk=${apk.absolutePath}
android_merged_assets=${assets.absolutePath}
android_custom_package=${appPackage}
"""
log.info("Resources: ${resDirs.size()} AARs' res/ linked with src/main/res; R written for ${appPackages.size()} app and ${aars.size()} library packages")
