package com.hikvision.hikconnect.isapi;

/**
 * Writes the header block of a request's text, from the end of its request line up to its body
 * (the separators included); null or empty for none.
 */
public interface HeaderGenerator {

    String generateHeader(ISApiRequest request);
}
