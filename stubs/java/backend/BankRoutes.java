package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.ShopServer.API;
import static backend.ShopServer.SHOP;
import static backend.ShopServer.fail;
import static backend.ShopServer.obj;
import static backend.ShopServer.ok;

/** Bank certification (banks, branches, the record and its rejection) and delivery addresses. */
class BankRoutes {

    static void register(ShopServer s) {
        State st = s.state();

        s.route("GET", SHOP, "/yop/bank-list", r -> {
            s.user(r);
            return ok(r, "获取成功", st.banks);
        });

        s.route("GET", SHOP, "/yop/bank-branch", r -> {
            s.user(r);
            String bank = r.need("head_bank_code", "请先选择开户银行");
            String city = r.need("city_code", "请先选择开户省市");
            String province = r.p("province_code", "");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : st.branches.toJavaList(JSONObject.class))
                if (bank.equals(b.getString("bank_code")) && city.equals(b.getString("city_code"))
                        && (province.isEmpty() || province.equals(b.getString("province_code"))))
                    rows.add(obj("name", b.getString("name"), "code", b.getString("code")));
            if (rows.isEmpty()) throw fail("该城市暂无该银行的支行");
            return ok(r, "获取成功", rows);
        });

        s.route("GET", SHOP, "/yop/apply", r -> {
            State.User u = s.user(r);
            if (u.apply == null) throw fail("尚未提交认证资料");
            return ok(r, "获取成功", u.apply);
        });

        // Submit of the certification (for the third step, which the first commit lacks): takes the
        // step bundle's keys or the snake_case keys GET /yop/apply returns. The stand-in has no
        // review desk, so it approves at once; State.rejectApply makes a rejection.
        s.route("POST", SHOP, "/yop/apply", r -> {
            State.User u = s.user(r);
            if (!u.active) throw fail("实名认证前需要输入邀请码");
            JSONObject a = obj(
                    "legal_name", need(r, "请填写店主姓名", "legal_name", "name"),
                    "legal_id_card", need(r, "请填写身份证号", "legal_id_card", "identityNum"),
                    "legal_phone", pick(r, u.phone, "legal_phone", "mobile"),
                    "email", pick(r, "", "email"),
                    "province_name", pick(r, "", "province_name", "merProvince"),
                    "city_name", pick(r, "", "city_name", "merCity"),
                    "district_name", pick(r, "", "district_name", "merDistrict"),
                    "address", pick(r, "", "address", "detailAddress"),
                    "head_bank_name", need(r, "请填写开户银行", "head_bank_name", "bankName"),
                    "head_bank_code", pick(r, "", "head_bank_code", "bankCode"),
                    "card_no", need(r, "请填写银行账户", "card_no", "bankAccount"),
                    "bank_name", need(r, "请填写开户支行", "bank_name", "bankBranchName"),
                    "bank_code", pick(r, "", "bank_code", "bankBranchCode"),
                    "bank_province", pick(r, "", "bank_province", "bankProvince"),
                    "bank_city", pick(r, "", "bank_city", "bankCity"));
            if (!a.getString("legal_id_card").matches("\\d{17}[\\dXx]")) throw fail("请输入正确的身份证号码");
            if (!a.getString("card_no").matches("\\d{12,19}")) throw fail("请输入正确的银行卡号");
            String vcode = r.p("vcode", r.p("code", null));
            if (vcode != null) st.checkSms(a.getString("legal_phone"), vcode);
            u.apply = a;
            u.applyStatus = "1";
            u.remark = "";
            if (u.trueName.isEmpty()) {
                u.trueName = a.getString("legal_name");
                u.cardId = a.getString("legal_id_card").toUpperCase();
            }
            return ok(r, "认证资料已提交", a);
        });

        s.route("GET", SHOP, "/user/apply-error", r -> {
            State.User u = s.user(r);
            if (!"2".equals(u.applyStatus)) throw fail("暂无驳回信息");
            return ok(r, "获取成功", obj("remark", u.remark));
        });

        // ---- addresses (listed on .1, edited on .10: one API) ----

        s.route("POST", API, "/api.php/address/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (State.Address a : st.addresses(s.user(r))) rows.add(addressJson(a));
            return ok(r, rows.isEmpty() ? "暂无收货地址" : "获取成功", rows);
        });

        s.route("POST", API, "/api.php/address/edit", r -> {
            State.User u = s.user(r);
            String id = r.p("id", "");
            State.Address a = id.isEmpty() ? new State.Address() : st.address(u, id);
            String name = r.need("name", "请输入收货人名称");
            String tel = r.need("tel", "请输入收货人联系电话");
            if (!tel.matches("[\\d-]{7,13}")) throw fail("请输入正确的电话号码");
            String province = r.need("province", "请选择收货人所在省市区");
            String detail = r.need("address", "请输入收货人详细地址");
            a.name = name;
            a.tel = tel;
            a.province = province;
            a.city = r.p("city", "");
            a.county = r.p("county", "");
            a.address = detail;
            if (id.isEmpty()) {
                a.id = st.nextId();
                a.userId = u.id;
                a.isDefault = st.addresses(u).isEmpty() ? "1" : "0";
                st.addresses.add(a);
            }
            if ("1".equals(r.p("is_default"))) {
                for (State.Address x : st.addresses(u)) x.isDefault = "0";
                a.isDefault = "1";
            } else if ("0".equals(r.p("is_default")) && st.addresses(u).size() > 1) {
                a.isDefault = "0";
            }
            return ok(r, "保存成功", addressJson(a));
        });

        s.route("POST", API, "/api.php/address/delete", r -> {
            State.User u = s.user(r);
            State.Address a = st.address(u, r.need("id", "收货地址不存在"));
            st.addresses.remove(a);
            List<State.Address> left = st.addresses(u);
            if ("1".equals(a.isDefault) && !left.isEmpty()) left.get(0).isDefault = "1";
            return ok(r, "删除成功", null);
        });
    }

    /** An address in both field pairs the app reads (name/tel and contact_name/contact_phone) plus area. */
    static JSONObject addressJson(State.Address a) {
        return obj("id", a.id, "name", a.name, "tel", a.tel, "contact_name", a.name, "contact_phone", a.tel,
                "province", a.province, "city", a.city, "county", a.county,
                "area", a.province + a.city + a.county, "address", a.address, "is_default", a.isDefault);
    }

    static String pick(ShopServer.Req r, String def, String... keys) {
        for (String k : keys) if (r.p(k, null) != null) return r.p(k);
        return def;
    }

    static String need(ShopServer.Req r, String msg, String... keys) {
        String v = pick(r, null, keys);
        if (v == null) throw fail(msg);
        return v;
    }
}
