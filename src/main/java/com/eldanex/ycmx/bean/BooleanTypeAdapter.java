package com.eldanex.ycmx.bean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

// Boolean类型适配器
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

	public Boolean read(JsonReader jsonReader) throws IOException {
		return readBoolean(jsonReader);
	}

	@Override
	public void write(JsonWriter out, Boolean value) throws IOException {
		writeBoolean(out, value);
	}
	
	/**
	 * A null value is written as false.
	 */
	public void writeBoolean(JsonWriter out, Boolean value) throws IOException {
		try {
			out.value((value == null) ? false : value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Null reads as false and a number is true only when it is 1. Other tokens go through nextInt,
	 * so the string "1" is also true. Any other value is skipped and
	 * gives false.
	 */
	public Boolean readBoolean(JsonReader jsonReader) throws IOException {
		try {
			if (jsonReader.peek() == JsonToken.NULL) {
				jsonReader.nextNull();
				return false;
			}
			if (jsonReader.peek() == JsonToken.BOOLEAN) {
				return jsonReader.nextBoolean();
			} else if (jsonReader.peek() == JsonToken.NUMBER) {
				int r = jsonReader.nextInt();
				return r == 1;
			} else {
				int r = jsonReader.nextInt();
				return r == 1;
			}
		} catch (Exception e) {
			jsonReader.skipValue();
			return false;
		}
	}

}
