package com.dalletec.igcse.net;

import static org.junit.Assert.assertEquals;

import com.dalletec.igcse.AppTestBase;
import com.dalletec.igcse.DalletecApplication;
import com.dalletec.igcse.event.RequestErrorEvent;
import com.dalletec.igcse.responseBean.LoginBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

public class NetHandleSubscriberTest extends AppTestBase {
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onError(RequestErrorEvent event) {
        events.add(event.error_message);
    }

    static class Recorder<T> extends NetHandleSubscriber<T> {
        String result;

        @Override
        public void onSuccess(T bean, Pagination pagination) {
            result = "success";
        }

        @Override
        public void onApiError(String errorMsg) {
            result = "api:" + errorMsg;
        }

        @Override
        public void onHttpError(String errorMsg) {
            result = "http";
        }
    }

    private ResponseBean<String> envelope(String httpCode, String success) {
        ResponseBean<String> bean = new ResponseBean<>();
        bean.setHttp_code(httpCode);
        bean.setSuccess(success);
        bean.setMsg("refused");
        bean.setData("x");
        return bean;
    }

    @Test
    public void onlyCode200WithSuccessTrueIsSuccess() {
        EventBus.getDefault().register(this);
        Recorder<String> ok = new Recorder<>();
        ok.onNext(envelope("200", "true"));
        assertEquals("success", ok.result);
        Recorder<String> refused = new Recorder<>();
        refused.onNext(envelope("200", "false"));
        assertEquals("api:refused", refused.result);
        Recorder<String> otherCode = new Recorder<>();
        otherCode.onNext(envelope("500", "true"));
        assertEquals("api:refused", otherCode.result);
        Recorder<String> transport = new Recorder<>();
        transport.onError(new java.io.IOException("down"));
        assertEquals("http", transport.result);
        assertEquals(3, events.size());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void serverRefusalReachesOnApiErrorAndTokenRequestsCarryTypeAndToken() throws Exception {
        AppService open = new RetrofitFactory().createService(AppService.class, false, DalletecApplication.getContext());
        Recorder<LoginBean> wrongCode = new Recorder<>();
        open.smsLogin(USER_ID, "000000").blockingSubscribe(wrongCode);
        assertEquals(true, wrongCode.result.startsWith("api:"));

        Recorder<List<Object>> noToken = new Recorder<>();
        new RetrofitFactory().createService(AppService.class, true, DalletecApplication.getContext())
                .outLog().blockingSubscribe(noToken);
        assertEquals(true, noToken.result.startsWith("api:"));

        login();
        Recorder<List<Object>> withToken = new Recorder<>();
        new RetrofitFactory().createService(AppService.class, true, DalletecApplication.getContext())
                .outLog().blockingSubscribe(withToken);
        assertEquals("success", withToken.result);
    }
}
