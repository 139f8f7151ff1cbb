/*
 * Stand-in for the three servers the app talks to, which can't be had here: the agency server
 * (/naz/clientRequest), the transit API (/api/) and the directions web service
 * (/directions/json, a routing engine, so a plain stand-in). One plain-HTTP server on 127.0.0.1
 * that reads its network, vehicles, alerts, fares and addresses from a data folder at start
 * and computes every answer from the request and that data.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

	private static final String TIME = "MM/dd/yyyy hh:mm:ss a";
	private static final double METERS_PER_MILE = 1609.344;

	/** The analytics reports received (process 1 to 4), each as its query parameters. */
	public final List<Map<String, String>> submissions = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** The service alerts served, each as title, brief, detail, priority, routeId, stopId, startDate, endDate. */
	public final List<String[]> alerts;

	/** The agency's information page, served for process 12. */
	public String moreInfo;

	private final String versionId;
	private final List<String[]> routes;
	private final List<String[]> routeDirs;
	/** The stops served, each as C, stpid, stpnm, lat, lon, ordinal, rt, dir. */
	public final List<String[]> stops;
	private final List<String[]> vehicles;
	private final Properties fares = new Properties();
	private final Map<String, double[]> addresses = new LinkedHashMap<String, double[]>();
	private HttpServer server;

	public StandInServer(File data) throws IOException {
		versionId = read(data, "version").trim();
		moreInfo = read(data, "moreinfo.html");
		routes = records(data, "routes", ",");
		routeDirs = records(data, "routedir", ",");
		stops = records(data, "routestops", ",");
		vehicles = records(data, "vehicles", ",");
		alerts = Collections.synchronizedList(records(data, "alerts", "\\|"));
		FileInputStream in = new FileInputStream(new File(data, "fares.properties"));
		try {
			fares.load(in);
		} finally {
			in.close();
		}
		for (String[] address : records(data, "addresses", "\\|")) {
			addresses.put(address[0].toLowerCase(Locale.US), coordinates(address[1]));
		}
	}

	/** Starts on a free port of 127.0.0.1 and points the app's settings at it. */
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/naz/clientRequest", new Handler() {
			String answer(Map<String, String> q) {
				return agency(q);
			}
		});
		server.createContext("/api/", new Handler() {
			String answer(Map<String, String> q) {
				return transit(q.get(""), q);
			}
		});
		server.createContext("/directions/json", new Handler() {
			String answer(Map<String, String> q) throws JSONException {
				return directions(q);
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("naz.server.url", base + "/naz");
		System.setProperty("naz.api.url", base + "/api/");
		System.setProperty("naz.directions.url", base + "/directions/json");
	}

	public void stop() {
		server.stop(0);
	}

	/** Answers a GET with the text computed from its query; an unknown request gets 404. */
	private abstract class Handler implements HttpHandler {
		abstract String answer(Map<String, String> query) throws JSONException;

		public void handle(HttpExchange exchange) throws IOException {
			Map<String, String> query = new LinkedHashMap<String, String>();
			String path = exchange.getRequestURI().getPath();
			query.put("", path.substring(path.lastIndexOf('/') + 1));
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
				}
			}
			String body;
			try {
				body = answer(query);
			} catch (JSONException e) {
				body = null;
			}
			byte[] bytes = (body != null ? body : "").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(body != null ? 200 : 404, bytes.length > 0 ? bytes.length : -1);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}

	// ---------------------------------------------------------------- agency server

	String agency(Map<String, String> q) {
		String process = String.valueOf(q.get("process"));
		if (process.equals("6")) {
			return "<version><versionId>" + xml(versionId) + "</versionId></version>";
		} else if (process.equals("10")) {
			return routeData();
		} else if (process.equals("12")) {
			return moreInfo;
		} else if (process.equals("5")) {
			return patterns(q.get("rt"));
		} else if (process.matches("[1-4]")) {
			q.remove("");
			submissions.add(q);
			return "OK";
		}
		return null;
	}

	/** Stop lines, then "#####", a header line and a line a route with its directions. */
	private String routeData() {
		StringBuilder sb = new StringBuilder();
		for (String[] stop : stops) {
			sb.append(String.join(",", stop)).append("\r\n");
		}
		sb.append("#####rt,rtnum,rtnm,directions");
		for (String[] route : routes) {
			sb.append("\r\n").append(String.join(",", route));
			for (String[] dir : routeDirs) {
				if (dir[0].equals(route[0])) {
					sb.append(",").append(dir[1]);
				}
			}
		}
		return sb.toString();
	}

	/** For each direction of the route, a segment from each stop to the next by ordinal. */
	private String patterns(String rt) {
		StringBuilder sb = new StringBuilder("<patterns>");
		for (String[] dir : routeDirs) {
			if (!dir[0].equals(rt)) {
				continue;
			}
			List<String[]> line = new ArrayList<String[]>();
			for (String[] stop : stops) {
				if (stop[6].equals(rt) && stop[7].equals(dir[1])) {
					line.add(stop);
				}
			}
			Collections.sort(line, new Comparator<String[]>() {
				public int compare(String[] a, String[] b) {
					return Integer.valueOf(a[5]).compareTo(Integer.valueOf(b[5]));
				}
			});
			sb.append("<pattern dir=\"").append(xml(dir[1])).append("\">");
			for (int i = 1; i < line.size(); i++) {
				sb.append("<segment>").append(tag("fromLat", line.get(i - 1)[3])).append(tag("fromLon", line.get(i - 1)[4]))
						.append(tag("toLat", line.get(i)[3])).append(tag("toLon", line.get(i)[4])).append("</segment>");
			}
			sb.append("</pattern>");
		}
		return sb.append("</patterns>").toString();
	}

	// ---------------------------------------------------------------- transit API

	String transit(String resource, Map<String, String> q) {
		String now = new SimpleDateFormat(TIME, Locale.US).format(new Date());
		if (resource.equals("rtpredictions.xml")) {
			return predictions(String.valueOf(q.get("stopid")), now);
		} else if (resource.equals("rtvehicles.xml")) {
			List<String> ids = Arrays.asList(String.valueOf(q.get("vehicleid")).split(","));
			StringBuilder sb = new StringBuilder("<RTVehicles>");
			for (String[] v : vehicles) {
				if (ids.contains(v[0])) {
					sb.append("<RTVehicle>").append(tag("VehicleId", v[0])).append(tag("RouteId", v[1])).append(tag("RouteNum", v[2]))
							.append(tag("CurrentLat", v[4])).append(tag("CurrentLon", v[5])).append(tag("LastLat", v[4]))
							.append(tag("LastLon", v[5])).append(tag("Speed", v[6])).append(tag("Heading", v[7])).append(tag("Deviation", "0"))
							.append(tag("LastPositionDateTime", now)).append(tag("VehiclePositionDateTime", now))
							.append(tag("Timestamp", now)).append("</RTVehicle>");
				}
			}
			return sb.append("</RTVehicles>").toString();
		} else if (resource.equals("rtservicealerts.xml")) {
			String[] names = { "Title", "Brief", "Detail", "Priority", "RouteId", "StopId", "StartDate", "EndDate" };
			StringBuilder sb = new StringBuilder("<RTServiceAlerts>");
			synchronized (alerts) {
				for (String[] alert : alerts) {
					sb.append("<RTServiceAlert>");
					for (int i = 0; i < names.length; i++) {
						sb.append(tag(names[i], i < alert.length ? alert[i] : ""));
					}
					sb.append("</RTServiceAlert>");
				}
			}
			return sb.append("</RTServiceAlerts>").toString();
		} else if (resource.equals("rtfare.xml")) {
			return tag("Fare", fares.getProperty("Fare"));
		} else if (resource.equals("rtmpgavg.xml")) {
			return tag("MPG", fares.getProperty("MPG"));
		} else if (resource.equals("rtfuelavg.xml")) {
			return tag("Average", fares.getProperty("Average"));
		} else if (resource.equals("RTReimbursement.xml")) {
			return tag("Reimbursement", fares.getProperty("Reimbursement"));
		} else if (resource.equals("rttime")) {
			return tag("tm", now);
		}
		return null;
	}

	/** A prediction for each vehicle whose route serves the stop: it arrives at its speed. */
	private String predictions(String stopId, String now) {
		StringBuilder sb = new StringBuilder("<RTPredictions>");
		for (String[] v : vehicles) {
			String[] stop = null;
			for (String[] s : stops) {
				if (s[1].equals(stopId) && s[6].equals(v[1])) {
					stop = s;
				}
			}
			if (stop == null) {
				continue;
			}
			double meters = distance(coordinates(v[4] + "," + v[5]), coordinates(stop[3] + "," + stop[4]));
			long seconds = Math.round(meters / (Double.parseDouble(v[6]) * METERS_PER_MILE / 3600));
			String eta = new SimpleDateFormat(TIME, Locale.US).format(new Date(System.currentTimeMillis() + seconds * 1000));
			sb.append("<RTPrediction>").append(tag("StopId", stopId)).append(tag("StopName", stop[2])).append(tag("RouteId", v[1]))
					.append(tag("RouteDir", v[3])).append(tag("VehicleId", v[0])).append(tag("ETA", eta))
					.append(tag("Timestamp", now)).append("</RTPrediction>");
		}
		return sb.append("</RTPredictions>").toString();
	}

	// ---------------------------------------------------------------- directions service

	String directions(Map<String, String> q) throws JSONException {
		// No API key is asked for, whereas the Directions service refuses a request without one.
		double[] from = place(q.get("origin"));
		double[] to = place(q.get("destination"));
		JSONObject answer = new JSONObject();
		if (from == null || to == null) {
			return answer.put("status", "NOT_FOUND").put("routes", new JSONArray()).toString();
		}
		String mode = q.containsKey("mode") ? q.get("mode").toUpperCase(Locale.US) : "DRIVING";
		List<String[]> lines = routesByDistance(from);
		int count = mode.equals("TRANSIT") && "true".equals(q.get("alternatives")) ? Math.min(4, lines.size()) : 1;
		JSONArray found = new JSONArray();
		for (int i = 0; i < count; i++) {
			found.put(route(q, from, to, mode, lines.get(i)));
		}
		return answer.put("status", "OK").put("routes", found).toString();
	}

	/** A route of one step from origin to destination; a transit one rides the given line. */
	private JSONObject route(Map<String, String> q, double[] from, double[] to, String mode, String[] route)
			throws JSONException {
		// Distance is the straight great-circle line, and time comes from a fixed speed per mode
		// (3, 15 or 30 mph), whereas the Directions service routes over the road and transit
		// network; 1609.344 m at 30 mph gives 120 s, shown as "1.0 mi" and "2 mins".
		double meters = distance(from, to);
		double mph = mode.equals("WALKING") ? 3 : mode.equals("TRANSIT") ? 15 : 30;
		long seconds = Math.round(meters / (mph * METERS_PER_MILE / 3600));
		String distance = String.format(Locale.US, "%.1f mi", meters / METERS_PER_MILE);
		String duration = Math.max(1, seconds / 60) + " mins";

		// The polyline holds only the two end points, so the route is drawn straight from origin
		// to destination.
		JSONObject step = new JSONObject().put("travel_mode", mode).put("distance", new JSONObject().put("text", distance))
				.put("duration", new JSONObject().put("text", duration)).put("start_location", location(from))
				.put("end_location", location(to)).put("polyline", new JSONObject().put("points", encode(from, to)));
		if (mode.equals("TRANSIT")) {
			long departure = q.containsKey("departure_time") ? Long.parseLong(q.get("departure_time")) * 1000 : System.currentTimeMillis();
			SimpleDateFormat clock = new SimpleDateFormat("h:mm a", Locale.US);
			step.put("html_instructions", "Bus towards " + xml(q.get("destination")));
			// Every line gets the same color and a bus vehicle here, whereas the Directions
			// service reports each line's own agency data.
			step.put("transit_details", new JSONObject()
					.put("line", new JSONObject().put("name", route[2]).put("short_name", route[1]).put("color", "#6A1B9A")
							.put("vehicle", new JSONObject().put("type", "BUS").put("name", "Bus")))
					.put("departure_time", new JSONObject().put("text", clock.format(new Date(departure))))
					.put("arrival_time", new JSONObject().put("text", clock.format(new Date(departure + seconds * 1000)))));
		} else {
			step.put("html_instructions", (mode.equals("WALKING") ? "Walk to <b>" : "Drive to <b>") + xml(q.get("destination")) + "</b>");
		}
		JSONObject leg = new JSONObject().put("distance", new JSONObject().put("text", distance).put("value", Math.round(meters)))
				.put("duration", new JSONObject().put("text", duration).put("value", seconds)).put("start_location", location(from))
				.put("end_location", location(to)).put("steps", new JSONArray().put(step));
		return new JSONObject().put("legs", new JSONArray().put(leg));
	}

	/** "lat,lng", or an address of the address file; null when neither. */
	private double[] place(String text) {
		if (text == null) {
			return null;
		}
		if (text.trim().matches("-?\\d+(\\.\\d+)?\\s*,\\s*-?\\d+(\\.\\d+)?")) {
			return coordinates(text);
		}
		// Only coordinates or names in the address file resolve, compared case-insensitively after
		// trimming; the Directions service geocodes any address, but here other text yields
		// NOT_FOUND.
		return addresses.get(text.trim().toLowerCase(Locale.US));
	}

	/** The routes, the one with the stop nearest to the point first. */
	private List<String[]> routesByDistance(double[] point) {
		final Map<String, Double> nearest = new HashMap<String, Double>();
		for (String[] stop : stops) {
			double meters = distance(point, coordinates(stop[3] + "," + stop[4]));
			if (!nearest.containsKey(stop[6]) || meters < nearest.get(stop[6])) {
				nearest.put(stop[6], meters);
			}
		}
		List<String[]> sorted = new ArrayList<String[]>(routes);
		Collections.sort(sorted, new Comparator<String[]>() {
			public int compare(String[] a, String[] b) {
				return Double.compare(meters(a), meters(b));
			}

			private double meters(String[] route) {
				return nearest.containsKey(route[0]) ? nearest.get(route[0]) : Double.MAX_VALUE;
			}
		});
		return sorted;
	}

	/** The points as an encoded polyline: 1e-5 degree steps from the previous point. */
	private static String encode(double[]... points) {
		StringBuilder sb = new StringBuilder();
		long lastLat = 0;
		long lastLng = 0;
		for (double[] point : points) {
			long lat = Math.round(point[0] * 1e5);
			long lng = Math.round(point[1] * 1e5);
			for (long delta : new long[] { lat - lastLat, lng - lastLng }) {
				long value = delta < 0 ? ~(delta << 1) : delta << 1;
				while (value >= 0x20) {
					sb.append((char) ((0x20 | (value & 0x1f)) + 63));
					value >>= 5;
				}
				sb.append((char) (value + 63));
			}
			lastLat = lat;
			lastLng = lng;
		}
		return sb.toString();
	}

	private static JSONObject location(double[] point) throws JSONException {
		return new JSONObject().put("lat", point[0]).put("lng", point[1]);
	}

	// ---------------------------------------------------------------- helpers

	/** Great-circle distance in meters. */
	static double distance(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]);
		double dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static double[] coordinates(String text) {
		String[] parts = text.split(",");
		return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
	}

	private static String tag(String name, String value) {
		return "<" + name + ">" + xml(value) + "</" + name + ">";
	}

	private static String xml(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String read(File data, String name) throws IOException {
		return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
	}

	/** The file's lines, less blanks and # comments, split into fields. */
	private static List<String[]> records(File data, String name, String separator) throws IOException {
		List<String[]> records = new ArrayList<String[]>();
		for (String line : read(data, name).split("\r?\n")) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				records.add(line.split(separator, -1));
			}
		}
		return records;
	}
}
