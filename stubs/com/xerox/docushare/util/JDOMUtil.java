// Stand-in for the XML helper that ships with the document server's install: only the three
// members that modifyMIME calls, done with JDOM 1 and Jaxen. Every failure is thrown to the caller.
package com.xerox.docushare.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

public class JDOMUtil {
    public static Document jdomParse( File file ) throws Exception {
        return new SAXBuilder().build( file );
    }

    public static List selectElements( Element context, String xpath ) throws Exception {
        return XPath.selectNodes( context, xpath );
    }

    // The whole text is made before the file is opened, so a failure leaves the file as it was.
    public static void jdomToFile( Document document, String path, boolean indent ) throws Exception {
        Format format = ( indent ? Format.getPrettyFormat() : Format.getRawFormat() ).setLineSeparator( "\n" );
        String text = new XMLOutputter( format ).outputString( document );
        Files.write( Paths.get( path ), text.getBytes( StandardCharsets.UTF_8 ) );
    }
}
