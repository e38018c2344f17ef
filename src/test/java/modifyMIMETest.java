/*
 * Checks the modifyMIME tool end to end: before each test a fresh sample MimeTypes.xml sits in a
 * temporary config folder, run launches the tool as a child process on that folder's parent and
 * returns its exit code, and each test then reads the file back with JDOM XPath or compares its
 * bytes.
 */
import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * main ends through System.exit, so each test runs the tool in a child java on a copy of the sample.
 */
public class modifyMIMETest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Path xml;

    @Before
    public void copySample() throws Exception {
        xml = tmp.newFolder( "config" ).toPath().resolve( "MimeTypes.xml" );
        Files.copy( Paths.get( "stubs/dshome/config/MimeTypes.xml" ), xml );
    }

    private int run( String... args ) throws Exception {
        // The child reuses this JVM's java binary and classpath, so it finds the same modifyMIME
        // and JDOM classes.
        List<String> cmd = new ArrayList<>( Arrays.asList( Paths.get( System.getProperty( "java.home" ), "bin", "java" ).toString(),
                                                           "-cp", System.getProperty( "java.class.path" ), "modifyMIME" ) );
        cmd.addAll( Arrays.asList( args ) );
        return new ProcessBuilder( cmd ).inheritIO().start().waitFor();
    }

    @Test
    public void editSetsFourAttributesOnSamWpdWp6Only() throws Exception {
        assertEquals( 0, run( tmp.getRoot().getPath() ) );
        int edited = 0;
        for ( Object o : XPath.selectNodes( new SAXBuilder().build( xml.toFile() ), "//mime-type" ) ) {
            Element el = (Element)o;
            // Extensions sam, wp6 and wpd match in any case and must read false; every other entry
            // keeps true on all four flags.
            boolean hit = el.getChildText( "file-extension" ).matches( "(?i)sam|wp6|wpd" );
            edited += hit ? 1 : 0;
            for ( String a : new String[] { "canHtml", "html", "index", "abstract" } )
                assertEquals( hit ? "false" : "true", el.getAttributeValue( a ) );
        }
        assertEquals( 3, edited );
        // A second run must leave identical bytes, proving the edit is idempotent.
        byte[] once = Files.readAllBytes( xml );
        assertEquals( 0, run( tmp.getRoot().getPath() ) );
        assertArrayEquals( once, Files.readAllBytes( xml ) );
    }

    @Test
    public void wrongArgumentCountExits255() throws Exception {
        assertEquals( 255, run() );
    }

    @Test
    public void mimeTypeWithoutExtensionExits255AndLeavesFile() throws Exception {
        String text = new String( Files.readAllBytes( xml ), StandardCharsets.UTF_8 );
        // Inserting an empty mime-type before the first closing category tag yields an entry with
        // no file-extension.
        Files.write( xml, text.replaceFirst( "</category>", "<mime-type/></category>" ).getBytes( StandardCharsets.UTF_8 ) );
        byte[] before = Files.readAllBytes( xml );
        assertEquals( 255, run( tmp.getRoot().getPath() ) );
        assertArrayEquals( before, Files.readAllBytes( xml ) );
    }
}
