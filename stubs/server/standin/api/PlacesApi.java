package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the nearby-places lookup of the place picker (utils.GoogleMapLocation, pointed here
 * by the setting elnolin.places): GET /places/nearby?lat=..&lng=.. answers, outside the envelope,
 * {results: [{name, vicinity, geometry: {location: {lat, lng}}}]}, the places a run put in (the
 * "places" of a --content file) nearest to the point sent first.
 */
public class PlacesApi {

    /** The places put in, each {name, vicinity, lat, lng}. */
    final List<JsonObject> places = new CopyOnWriteArrayList<>();

    public static void register(ApiServer server) {
        server.route("GET", "/places/nearby", call -> of(server).nearby(server, call));
    }

    static PlacesApi of(ApiServer server) {
        return server.store.module(PlacesApi.class, PlacesApi::new);
    }

    /** Puts in the "places" of a content file. */
    public static void load(ApiServer server, File file) throws IOException {
        JsonObject content = server.gson.fromJson(Files.readString(file.toPath()), JsonObject.class);
        if (content.has("places")) {
            for (JsonElement place : content.getAsJsonArray("places")) {
                of(server).places.add(place.getAsJsonObject());
            }
        }
    }

    private Object nearby(ApiServer server, ApiServer.Call call) {
        double lat = Double.parseDouble(call.query.get("lat"));
        double lng = Double.parseDouble(call.query.get("lng"));
        List<JsonObject> near = new ArrayList<>(places);
        near.sort(Comparator.comparingDouble(p -> PostApi.km(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble())));
        JsonArray results = new JsonArray();
        for (JsonObject place : near) {
            JsonObject location = new JsonObject();
            location.add("lat", place.get("lat"));
            location.add("lng", place.get("lng"));
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            JsonObject result = new JsonObject();
            result.add("geometry", geometry);
            result.add("name", place.get("name"));
            result.add("vicinity", place.get("vicinity"));
            results.add(result);
        }
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        return new ApiServer.Raw("application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
