/*
 * Loads the city list in the background by parsing city.xml through a CityListParser. The parser
 * gets the activity's context and handler and a fresh list stored on AppEnv as pendingItems. The
 * old list is replaced before parsing starts, so it is dropped even if parsing fails.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.airticket;

import android.os.AsyncTask;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.crypto.CityListParser;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 城市列表数据加载并解析 xml，保存在AppEnv中
 */
final class CityLoadTask extends AsyncTask {
    private CityLoadTask(AirticketConditionActivity paramAirticketConditionActivity) {
        this.activity = paramAirticketConditionActivity;
    }

    CityLoadTask(AirticketConditionActivity paramAirticketConditionActivity, byte unused) {
        this(paramAirticketConditionActivity);
    }

    private Void loadCities() {
        // 把所有城市数据保存在内存中,方便查询
        AppEnv.getInstance().pendingItems = new ArrayList<>();

        // Parser-configuration, SAX and IO errors are only printed. The task returns null in every
        // case, so callers get no failure signal from it.
        CityListParser parser = new CityListParser(activity.context, activity.handler, AppEnv.getInstance().pendingItems);
        try {
            parser.parseCityXml("city.xml");
        } catch (ParserConfigurationException localParserConfigurationException) {
            localParserConfigurationException.printStackTrace();
        } catch (SAXException localSAXException) {
            localSAXException.printStackTrace();
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
        return loadCities();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
    final AirticketConditionActivity activity;
}
