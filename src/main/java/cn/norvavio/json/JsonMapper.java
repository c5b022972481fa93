/*
 * Thin wrapper around one Gson instance that converts objects to JSON text, into a String or an
 * Appendable, and back from a String or Reader.
 */
package cn.norvavio.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;

public class JsonMapper {

  Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

  public <T> T fromJson(Reader r, Class<T> c) {
    return gson.fromJson(r,c);
  }

  @SuppressWarnings("rawtypes")
  public Object fromJson(String json, Class c) {
    return gson.fromJson(json, c);
  }

  public String toJson(Object params) {
    return gson.toJson(params);
  }

  public void toJson (Object obj, Appendable result) {
    gson.toJson(obj, result);
  }
}
