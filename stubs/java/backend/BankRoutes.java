package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.ShopServer.API;
import static backend.ShopServer.SHOP;
import static backend.ShopServer.fail;
import static backend.ShopServer.obj;
import static backend.ShopServer.ok;

/** Backend stand-in routes: bank certification (banks, branches, the record, its rejection and a new card) and delivery addresses. */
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

        // Step 3 of the certification: the record for the back office to approve or reject.
        s.route("POST", SHOP, "/yop/apply", r -> {
            State.User u = s.user(r);
            if (!u.active) throw fail("实名认证前需要输入邀请码");
            if ("3".equals(u.applyStatus)) throw fail("认证资料正在审核中");
            if ("1".equals(u.applyStatus)) throw fail("已完成实名认证");
            JSONObject apply = obj("legal_name", r.need("name", "请填写店主姓名"),
                    "legal_id_card", r.need("identityNum", "请填写身份证号"),
                    "card_no", r.need("bankAccount", "请填写银行账户"),
                    "legal_phone", r.p("mobile", ""), "email", r.p("email", ""),
                    "province_name", r.p("merProvince", ""), "city_name", r.p("merCity", ""),
                    "district_name", r.p("merDistrict", ""), "head_bank_name", r.p("bankName", ""),
                    "bank_name", r.p("bankBranchName", ""));
            r.need("bankCode", "请填写开户银行");
            r.need("bankBranchCode", "请填写开户支行");
            u.apply = apply;
            u.applyStatus = "3";
            return ok(r, "提交成功，请等待审核", null);
        });

        // Stands in for the bank's card binding: any non-empty code passes.
        s.route("POST", SHOP, "/yop/modify-bank", r -> {
            State.User u = s.user(r);
            r.need("code", "请输入验证码");
            if (!"1".equals(u.applyStatus) || u.apply == null) throw fail("尚未完成实名认证");
            u.apply.put("card_no", r.p("bankAccount", ""));
            u.apply.put("head_bank_name", r.p("bankName", ""));
            u.apply.put("bank_name", r.p("bankBranchName", ""));
            return ok(r, "银行卡修改成功", null);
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
            return ok(r, "保存成功", null);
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
}
