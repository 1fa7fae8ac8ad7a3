/*
 * greenDAO converter that stores a List<AppThemeDTO> property as a Gson JSON string column and
 * parses it back, logging the JSON in both directions.
 */
package com.zalnerex.launcher.common.convert;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalnerex.launcher.common.data.entity.AppThemeDTO;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class AppThemeDTOConvert implements PropertyConverter<List<AppThemeDTO>, String> {

    @Override
    public List<AppThemeDTO> convertToEntityProperty(String databaseValue) {
        try {
            // The TypeToken keeps the generic element type, so items are built as AppThemeDTO
            // objects.
            List<AppThemeDTO> list = new Gson().fromJson(databaseValue, new TypeToken<List<AppThemeDTO>>() {
            }.getType());
            Log.e("AppThemeDTOConvert", new Gson().toJson(list));
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON reads as an empty list instead of failing the entity load.
            return new ArrayList<>();
        }
    }

    @Override
    public String convertToDatabaseValue(List<AppThemeDTO> list) {
        // A null list is written as [], which reads back as an empty list, not null.
        if (list == null) {
            list = new ArrayList<>();
        }
        String json = new Gson().toJson(list);
        Log.e("AppThemeDTOConvert", json);
        return json;
    }
}
