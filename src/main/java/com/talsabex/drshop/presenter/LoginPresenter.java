/*
 * Runs login, registration, password reset, SMS code and account binding through one LoginApi. One
 * constructor sets the login callback and the other the result view; the unset one stays null, so
 * a method that reports through a view only does so with the matching constructor. Several flows
 * first look the user up with fetchUserByMobile and call logout with that user. They then make the
 * real request inside the success callback, so it never starts unless the lookup succeeds. A
 * successful login saves the user, tells the view and records the sign-in with MobclickAgent.
 */
package com.talsabex.drshop.presenter;

import android.content.Context;

import com.talsabex.drshop.App;
import com.talsabex.drshop.api.LoginApi;
import com.talsabex.drshop.base.ContextHolder;
import com.talsabex.drshop.bean.UserInfo;
import com.talsabex.drshop.callback.LoginCallback;
import com.talsabex.drshop.callback.ResultView;
import com.talsabex.drshop.net.ResponseSubscriber;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册登录
 */

public class LoginPresenter extends ContextHolder {

  private LoginCallback loginView;
  private ResultView loginBindView;
  private LoginApi loginModel;

  public LoginPresenter(Context context, LoginCallback v) {
    super(context);
    this.loginView = v;
    loginModel = new LoginApi();
  }

  public LoginPresenter(Context context, ResultView v) {
    super(context);
    this.loginBindView = v;
    loginModel = new LoginApi();
  }

  /**
   * The parameters are final so the nested callbacks can use them after the lookup returns.
   */
  public void loginWithPhone(final String mobile, final String password, final String deviceId) {
    loginModel.fetchUserByMobile(mobile, new ResponseSubscriber() {
      @Override
      protected void onSuccess(Object data) {
        applyUser((UserInfo) data);
      }

      protected void applyUser(UserInfo user) {
        loginModel.logout(user);
        // The presenter's context is named explicitly because this code runs inside the outer
        // anonymous subscriber.
        loginModel.loginByPassword(mobile, password, deviceId, new ResponseSubscriber(LoginPresenter.this.mContext, true) {
          @Override
          protected void onSuccess(Object data) {
            applyLogin((UserInfo) data);
          }

          protected void applyLogin(UserInfo user) {
            // With the ResultView constructor, loginView is null, so the server login still
            // succeeds but nothing is saved or shown locally.
            if (null != loginView) {
              loginModel.saveUserInfo(user);
              loginView.loginSuccess();
              MobclickAgent.onProfileSignIn(mobile);
            }
          }
        });
      }
    });
  }

  /**
   * Not logged in: look up by the code, call logout, then loginByWechat. Already logged in: call
   * bindWechat directly.
   */
  public void loginWithWx(final String wxCode) {
    // App.isLoggedIn decides the branch: a user who is already logged in binds WeChat to the
    // account instead of starting a new login.
    if (!App.isLoggedIn()) {
      loginModel.fetchUserByMobile(wxCode, new ResponseSubscriber() {

        @Override
        protected void onSuccess(Object response) {
          applyUser((UserInfo) response);
        }

        protected void applyUser(UserInfo user) {
          loginModel.logout(user);
          loginModel.loginByWechat(wxCode, new ResponseSubscriber(LoginPresenter.this.mContext, true) {
            @Override
            protected void onSuccess(Object data) {
              applyLogin((UserInfo) data);
            }

            protected void applyLogin(UserInfo user) {
              if (null != loginView) {
                loginModel.saveUserInfo(user);
                loginView.loginSuccess();
                // The sign-in is recorded under "WX" with the user name from the server, not with
                // a mobile number.
                MobclickAgent.onProfileSignIn("WX", user.getUserName());
              }
            }
          });
        }
      });
    } else {
      loginModel.bindWechat(wxCode, new ResponseSubscriber(mContext, true) {
        @Override
        protected void onSuccess(Object data) {
          applyLogin((UserInfo) data);
        }

        protected void applyLogin(UserInfo user) {
          if (null != loginView) {
            loginModel.saveUserInfo(user);
            loginView.loginSuccess();
            MobclickAgent.onProfileSignIn("WX", user.getUserName());
          }
        }
      });
    }
  }

  public void requestSmsCode(final String mobile) {
    loginModel.fetchUserByMobile(mobile, new ResponseSubscriber(mContext, true) {
      @Override
      protected void onSuccess(Object data) {
        applyUser((UserInfo) data);
      }

      protected void applyUser(UserInfo user) {
        loginModel.logout(user);
        // sendSmsCode gets no subscriber, so its outcome is not reported to any view.
        loginModel.sendSmsCode(mobile);
      }
    });
  }

  public void register(final String mobile, final String password, final String captcha) {
    loginModel.fetchUserByMobile(mobile, new ResponseSubscriber(mContext, true) {
      @Override
      protected void onSuccess(Object data) {
        applyUser((UserInfo) data);
      }

      protected void applyUser(UserInfo user) {
        loginModel.logout(user);
        loginModel.register(mobile, password, captcha, new ResponseSubscriber(LoginPresenter.this.mContext, true) {
          @Override
          protected void onSuccess(Object data) {
            // The view receives the mobile and password that were entered, not values from the
            // response.
            loginBindView.onAccountUpdated(mobile, password);
          }
        });
      }
    });
  }

  /**
   * Same chain as register, except it calls resetPassword instead of register.
   */
  public void resetPassword(final String mobile, final String password, final String captcha) {
    loginModel.fetchUserByMobile(mobile, new ResponseSubscriber(mContext, true) {
      @Override
      protected void onSuccess(Object data) {
        applyUser((UserInfo) data);
      }

      protected void applyUser(UserInfo user) {
        loginModel.logout(user);
        loginModel.resetPassword(mobile, password, captcha, new ResponseSubscriber(LoginPresenter.this.mContext, true) {
          @Override
          protected void onSuccess(Object data) {
            loginBindView.onAccountUpdated(mobile, password);
          }
        });
      }
    });
  }

  /**
   * Binds the mobile with its SMS code, with no lookup first, and stores the user the server
   * returns. The view gets an empty password because none was entered.
   */
  public void bindMobile(final String mobile, String captcha) {
    loginModel.bindMobile(mobile, captcha, new ResponseSubscriber(mContext, true) {
      @Override
      protected void onSuccess(Object data) {
        applyLogin((UserInfo) data);
      }

      protected void applyLogin(UserInfo user) {
        if (null != loginBindView) {
          loginModel.saveUserInfo(user);
          loginBindView.onAccountUpdated(mobile, "");
          MobclickAgent.onProfileSignIn(mobile);
        }
      }
    });
  }

  public void logout() {
    // Saving null clears the stored user; the login callback is then called and the analytics
    // profile is signed off. This needs the LoginCallback constructor.
    loginModel.saveUserInfo(null);
    loginView.loginSuccess();
    MobclickAgent.onProfileSignOff();
  }

}
