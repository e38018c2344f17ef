/*
 * Sets canHtml, html, index and abstract to false on each mime type whose file extension is sam,
 * wp6 or wpd, in the MimeTypes.xml file under the config folder of a given install directory. main
 * checks for exactly one argument and passes it to runTest. runTest parses the file, edits
 * matching elements in memory and writes the whole document back to the same path. The process
 * always ends with System.exit: status 0 after the write, -1 on a wrong argument count or any
 * exception.
 */
import com.xerox.docushare.util.JDOMUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class modifyMIME {
    boolean _bDebug = false;

    public void runTest( String directory ) {
        String configPath = "";

        try {
            // Open MimeTypes.xml
            configPath = directory + File.separator + "config" + File.separator + "MimeTypes.xml";
            Document document = JDOMUtil.jdomParse( new File( configPath ) );

            // Read through the mime-type elements and look for file extension "sam", "wp6" or "wpd"
            // If found, set canHtml, html, index and abstract to false
            List list = JDOMUtil.selectElements( document.getRootElement(),
                                                 "/config/category/mime-type" );

            Element el;
            // The comparison ignores case, so "WPD" also matches; elements with other extensions
            // are written back as they were parsed.
            for ( Iterator i = list.iterator(); i.hasNext(); ) {
                el = (Element)i.next();
                Element paramNameEl = el.getChild( "file-extension" );

                if ( _bDebug )
                    System.out.println( "param_name=" + paramNameEl.getValue() + " " );

                // If found...
                if ( paramNameEl.getValue().equalsIgnoreCase( "sam" ) ||
                     paramNameEl.getValue().equalsIgnoreCase( "wp6" ) ||
                     paramNameEl.getValue().equalsIgnoreCase( "wpd" ) ) {
                    if ( _bDebug )
                        System.out.println( "found sam/wpd, set it canHtml/html/index/abstract to false!" );
                    // setAttribute replaces an existing value or adds the attribute if it is
                    // absent.
                    el.setAttribute( "canHtml", "false" );
                    el.setAttribute( "html", "false" );
                    el.setAttribute( "index", "false" );
                    el.setAttribute( "abstract", "false" );
                    if ( _bDebug )
                        System.out.println( "processed MimeTypes.xml for " + paramNameEl.getValue() );
                }
            }

            // Write the xml Document back to MimeTypes.xml
            JDOMUtil.jdomToFile( document, configPath, true );
            if ( _bDebug )
                System.out.println( "Finish process MimeTypes.xml with sam/wpd" );
        }
        catch ( Exception e ) {
            if ( _bDebug ) {
                System.out.println( "Got this exception: " + e.getClass().getName() +
                                    " with this string: " + e.getMessage() );
            }
            e.printStackTrace();
            // The file is written only after the loop, so a failure while parsing or editing
            // leaves MimeTypes.xml unchanged.
            System.exit( -1 );
        }

        if ( _bDebug )
            System.out.println( "Done!" );
        System.exit( 0 );
    }

    public static void main( String args[]) {
        // Zero arguments or two or more both give the usage message and exit status -1.
        if ( args.length != 1 ) {
            System.out.println( "Please provide, as the command line argument, the directory " +
                                "where DocuShare is installed (dshome)" );
            System.exit( -1 );
        }

        modifyMIME mimer = new modifyMIME();

        mimer.runTest( args[0] );
    }
}
