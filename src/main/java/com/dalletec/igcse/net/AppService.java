/*
 * Declares the server API as a Retrofit interface. Each method maps to one GET or POST and returns
 * a Flowable that emits a ResponseBean wrapped around the typed payload. Form-encoded POSTs send
 * their @Field arguments as url-encoded pairs; an array field such as image[] sends one pair per
 * element, and null arguments are left out. The upload methods each send a single multipart part.
 * Paths that begin with "/" resolve from the host root and replace any path in the base URL, while
 * the others are appended to the base URL's path.
 */
package com.dalletec.igcse.net;

import com.dalletec.igcse.responseBean.ActionBean;
import com.dalletec.igcse.responseBean.ActionDetailBean;
import com.dalletec.igcse.responseBean.BannerBean;
import com.dalletec.igcse.responseBean.ClassBean;
import com.dalletec.igcse.responseBean.ClassDetailBean;
import com.dalletec.igcse.responseBean.CreateActionBean;
import com.dalletec.igcse.responseBean.CreateCommenBean;
import com.dalletec.igcse.responseBean.DoFqBean;
import com.dalletec.igcse.responseBean.HomeBean;
import com.dalletec.igcse.responseBean.HomeWorkDetailBean;
import com.dalletec.igcse.responseBean.HomeWorkIndexBean;
import com.dalletec.igcse.responseBean.LikeActionBean;
import com.dalletec.igcse.responseBean.LoginBean;
import com.dalletec.igcse.responseBean.ProtocolBean;
import com.dalletec.igcse.responseBean.QuestionDetailBean;
import com.dalletec.igcse.responseBean.ReplyActionBean;
import com.dalletec.igcse.responseBean.SmsCodeBean;
import com.dalletec.igcse.responseBean.StudyDetailBean;
import com.dalletec.igcse.responseBean.TreeRespBean;
import com.dalletec.igcse.responseBean.UploadAudioBean;
import com.dalletec.igcse.responseBean.UploadPicBean;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * No request is made until a returned Flowable is subscribed. A non-2xx HTTP status reaches the
 * subscriber as an error, not as an item, so NetHandleSubscriber handles it in onHttpError; its
 * http_code check instead reads the field inside the JSON body. For example, ScienceFragment on
 * page 2 calls getHomeWorkList("1", "2"), which sends GET assignment/assignment/list?type=1&page=2
 * from the host root. getClassList sends the same type and page pair as form fields instead of
 * query parameters.
 */
public interface AppService {
        /**
         * banner列表
         */
        @GET("banner/banner/index")
        Flowable<ResponseBean<List<BannerBean>>> getBanner();

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("common/sms/captcha")
    Flowable<ResponseBean<SmsCodeBean>> sendSmsCode(@Field("identity_card") String mobile);

  /**
   * 验证码登录
   */
    @FormUrlEncoded
    @POST("/user/login/with-code")
    Flowable<ResponseBean<LoginBean>> smsLogin(@Field("identity_card") String identity_card, @Field("code") String code);


    /**
     * 协议帮助中心
     */
    @GET("article/page/show")
    Flowable<ResponseBean<ProtocolBean>> getProtocol(@Query("flag") String flag);


    /**
     * 首页列表
     */
    @GET("/assignment/assignment/list")
    Flowable<ResponseBean<HomeBean>> getHomeWorkList( @Query("type") String type, @Query("page") String page);

    /**
     * 作业首页列表
     */
    @POST("/assignment/assignment/index")
    Flowable<ResponseBean<List<HomeWorkIndexBean>>> getHomeWorkListIndex();



    /**
     * 课堂列表
     */
    @FormUrlEncoded
    @POST("/assignment/assignment/class-list")
    Flowable<ResponseBean<ClassBean>> getClassList(@Field("type") String type, @Field("page") String page);


    /**
     * 课堂练习见详情
     */
    @FormUrlEncoded
    @POST("/assignment/assignment/class-show")
    Flowable<ResponseBean<ClassDetailBean>> getClassDetail(@Field("assignments_id") String assignments_id );



    /**
     * 提交作业
     */
    @FormUrlEncoded
    @POST(" /assignment/assignment/create")
    Flowable<ResponseBean<List<Object>>> completeHomework(@Field("assignments_id") String assignments_id, @Field("content") String content,
                                                          @Field("image[]") String[] image, @Field("audio[]") String[] audio,
                                                          @Field("video[]") String[] video, @Field("file[]") String[] file);


    /***
     * 作业详情
     */
    @FormUrlEncoded
    @POST("/assignment/assignment/show")
    Flowable<ResponseBean<HomeWorkDetailBean>> getHomeworkDetail(@Field("assignments_id") String assignments_id);


    /**
     * 语音上传
     */
    @Multipart
    @POST("/common/upload/audio")
    Flowable<ResponseBean<UploadAudioBean>> uploadAudio(@Part MultipartBody.Part file);

    /**
     * 文件上传
     */
    @Multipart
    @POST("/common/upload/file")
    Flowable<ResponseBean<UploadAudioBean>> uploadFile(@Part MultipartBody.Part file);

    /**
     * 视频上传
     */
    @Multipart
    @POST("/common/upload/video")
    Flowable<ResponseBean<UploadAudioBean>> uploadVideo(@Part MultipartBody.Part file);

    /**
     * 图片上传
     */
    @Multipart
    @POST("/common/upload/image")
    Flowable<ResponseBean<UploadPicBean>> uploadPic(@Part MultipartBody.Part file);


    /**
     * 课程详情
     */
    @FormUrlEncoded
    @POST("/study/study/show")
    Flowable<ResponseBean<StudyDetailBean>> getStudyDetail(@Field("study_id") String study_id);

    /**
     * fq提问列表
     */
    @GET("forum/forum/index")
    Flowable<ResponseBean<List<ActionBean>>> actionList(@Query("page") String page);

    /**
     * fq提问列表详情
     */
    @GET("forum/forum/show")
    Flowable<ResponseBean<ActionDetailBean>> actionDetail(@Query("forum_id") String forum_id);


    /**
     * fq提问
     */

    @FormUrlEncoded
    @POST("forum/forum/create")
    Flowable<ResponseBean<CreateActionBean>> createAction(@Field("category_id") String category_id , @Field("title") String title ,
                                                          @Field("content") String content, @Field("image[]") String[] image ,  @Field("audio") String audio);


    /**
     * 评论回复
     */

    @FormUrlEncoded
    @POST("forum/comment/reply")
    Flowable<ResponseBean<CreateCommenBean>> commentActionComment(@Field("comment_id") String comment_id ,  @Field("content") String content);

    /**
     * 评论
     */

    @FormUrlEncoded
    @POST("forum/forum/reply")
    Flowable<ResponseBean<CreateCommenBean>> commentAction(@Field("forum_id") String forum_id ,  @Field("content") String content);

    /**
     * 点赞fq
     */
    @FormUrlEncoded
    @POST("/forum/forum/enjoy")
    Flowable<ResponseBean<LikeActionBean>> likeAction(@Field("forum_id") String forum_id);

    /**
     * 评论点赞
     */
    @FormUrlEncoded
    @POST("forum/comment/enjoy")
    Flowable<ResponseBean<LikeActionBean>> likeActionComment(@Field("comment_id") String comment_id);


    /**
     * 评论列表
     */

    @GET("forum/comment/index")
    Flowable<ResponseBean<List<ReplyActionBean>>> commentActionList(@Query("forum_id") String forum_id);

    /**
     * 评论列表评论
     */

    @GET("/forum/comment/comment")
    Flowable<ResponseBean<List<ReplyActionBean>>> commentActionCommentList(@Query("comment_id") String comment_id);

    /**
     * 知识树结构
     */
    @FormUrlEncoded
    @POST("question/category/tree")
    Flowable<ResponseBean<TreeRespBean>> getTree(@Field("type") String type);

    /**
     * 问答详情
     */
    @FormUrlEncoded
    @POST("/question/question/show")
    Flowable<ResponseBean<QuestionDetailBean>> getQusetionDetail(@Field("question_id") String question_id);

    /**
     * 做问答
     */
    @FormUrlEncoded
    @POST("/question/answer/create")
    Flowable<ResponseBean<DoFqBean>>  doFqQuestion(@Field("question_id") String question_id, @Field("type") String type,
                                                         @Field("content") String content, @Field("category") String category);



    /**
     * 更改用户状态
     */
    @POST("/user/user/update-status")
    Flowable<ResponseBean<List<Object>>> outLog();




}
