/*
 * Sends a Volley request as a multipart/form-data POST when it is a MultiPartRequest with at least
 * one file, and hands every other request to HurlStack unchanged. For the multipart case,
 * performRequest opens its own HttpURLConnection and sets the timeouts and headers. It writes the
 * form fields first, then each file, then the closing boundary. Only after the body is written
 * does it read the status, body and headers into an Apache BasicHttpResponse, which Volley's
 * network layer consumes like any HurlStack result.
 */
package com.ixsatro.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stack of the file queue: a MultiPartRequest that holds files goes out as multipart/form-data
 * (its form fields, then each file as a part named by its key); every other request goes through
 * HurlStack as usual.
 */
public class MultiPartStack extends HurlStack {

	/**
	 * Separator written before every part and, with a trailing "--", once after the last; the
	 * Content-Type header announces the same value so the server can split the body.
	 */
	private static final String BOUNDARY = "----damitvMultipartBoundary";

	/**
	 * Multipart framing needs CRLF line ends; a bare "\n" would not separate the part headers from
	 * their content.
	 */
	private static final String LINE_END = "\r\n";

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		// Only MultiPartRequest carries files, so any other request keeps the parent's normal
		// encoding.
		if (!(request instanceof MultiPartRequest)) {
			return super.performRequest(request, additionalHeaders);
		}
		Map<String, File> files = ((MultiPartRequest<?, ?>) request).getFiles();
		// A MultiPartRequest with a null or empty file map also goes the plain route, so no
		// multipart body is ever built with only fields.
		if (files == null || files.isEmpty()) {
			return super.performRequest(request, additionalHeaders);
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		// One timeout serves both connecting and waiting for each read.
		int timeoutMs = request.getTimeoutMs();
		connection.setConnectTimeout(timeoutMs);
		connection.setReadTimeout(timeoutMs);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		// The method is POST whatever request.getMethod() says, since a body is always written.
		connection.setRequestMethod("POST");
		Map<String, String> headers = new HashMap<String, String>();
		headers.putAll(request.getHeaders());
		// Added second, so on a name clash the additionalHeaders value replaces the request's own;
		// HashMap order decides the order in which header lines are added.
		headers.putAll(additionalHeaders);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			connection.addRequestProperty(header.getKey(), header.getValue());
		}
		// Set after the loop so it replaces any Content-Type the request headers carried; the
		// boundary must match the one written into the body.
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

		// getOutputStream connects, so every request property has to be set before this point.
		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		try {
		Map<String, String> params = ((MultiPartRequest<?, ?>) request).getParams();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				out.writeBytes("--" + BOUNDARY + LINE_END);
				out.writeBytes("Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE_END);
				out.writeBytes(LINE_END);
				// The value goes out as UTF-8 bytes; String.valueOf turns a null value into the
				// text "null" instead of failing.
				out.write(String.valueOf(param.getValue()).getBytes("UTF-8"));
				out.writeBytes(LINE_END);
			}
		}
		for (Map.Entry<String, File> file : files.entrySet()) {
			out.writeBytes("--" + BOUNDARY + LINE_END);
			out.writeBytes("Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
					+ file.getValue().getName() + "\"" + LINE_END);
			out.writeBytes("Content-Type: application/octet-stream" + LINE_END);
			out.writeBytes(LINE_END);
			// Each file is copied in 4096-byte chunks, so a large file is never held in memory
			// whole; the finally closes it even when a read fails.
			FileInputStream in = new FileInputStream(file.getValue());
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			out.writeBytes(LINE_END);
		}
		// Closing delimiter: the boundary followed by "--" marks the end of the whole body.
		out.writeBytes("--" + BOUNDARY + "--" + LINE_END);
		out.flush();
		} catch (IOException e) {
			connection.disconnect();
			throw e;
		} finally {
			out.close();
		}

		int responseCode = connection.getResponseCode();
		// HttpURLConnection gives -1 when the reply is not valid HTTP, so there is no status to
		// report.
		if (responseCode == -1) {
			throw new IOException("Could not retrieve response code from HttpUrlConnection.");
		}
		// The protocol is always reported as HTTP/1.1, whatever the server used.
		BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
				new ProtocolVersion("HTTP", 1, 1), responseCode, connection.getResponseMessage()));
		BasicHttpEntity entity = new BasicHttpEntity();
		InputStream body;
		try {
			// getInputStream throws for error statuses such as 404 or 500, so the error stream is
			// used then; it can be null when the server sent no body.
			body = connection.getInputStream();
		} catch (IOException e) {
			body = connection.getErrorStream();
		}
		entity.setContent(body);
		entity.setContentLength(connection.getContentLength());
		entity.setContentEncoding(connection.getContentEncoding());
		entity.setContentType(connection.getContentType());
		response.setEntity(entity);
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			// The status line appears in the header map under a null key and is skipped; for a
			// repeated header only its first value is kept.
			if (header.getKey() != null) {
				Header h = new BasicHeader(header.getKey(), header.getValue().get(0));
				response.addHeader(h);
			}
		}
		return response;
	}
}
